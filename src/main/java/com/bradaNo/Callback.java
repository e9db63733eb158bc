/*
 * Declares the single hook that a non-Unity host implements to learn when an ad or load step has
 * finished.
 */
package com.bradaNo;

public abstract interface Callback
{
  public abstract void onComplete();
}
