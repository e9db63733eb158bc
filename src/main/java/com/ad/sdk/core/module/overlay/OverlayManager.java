/*
 * Places a pulsing ad icon over an Activity and checks whether a screen tap hits it. The icon is
 * either added to the content view with margins or shown through a PopupHelper at a pixel
 * position. Both show methods turn percentage positions and reference-sized icon dimensions from
 * ConfigStore into pixels for the current display. They store the resulting box in startX..endY
 * and append it to clickRegions. The hit-test methods read that shared state and flip the tap's y
 * from a bottom-based value to a top-based one before comparing. release clears the regions and
 * recycles the current bitmap.
 */
package com.ad.sdk.core.module.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ad.AdHost;
import com.ad.core.config.ConfigStore;
import com.bradaNo.UnityApiAbuse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 悬浮图标管理
 */
public class OverlayManager {

	/**
	 * Made again when getInstance is given another Activity, so no dead Activity is kept.
	 */
	private static OverlayManager instance = null;
	
	/**
	 * The Activity the views are built in and added to; getInstance compares it by reference to
	 * decide whether to build a new manager.
	 */
	private Activity activity;
	/**
	 * Added to the Activity by showWithMargins and reused across calls; it is detached and emptied
	 * before each new layout show.
	 */
	private FrameLayout container = null;
	private WindowManager windowManager = null;
	private FrameLayout.LayoutParams layoutParams = null;
	
	/**
	 * Pixel box of the most recently shown icon, top-left origin, both ends inclusive;
	 * isClickInside and handleClick test taps against it.
	 */
	private int startX = 0;	//在屏幕中的起始位置
	private int endX = 0;	
	private int startY = 0;	
	private int endY = 0;
	
	private int lastLeft = -1;
	private int lastTop = -1;
	private int lastRight = -1;
	private int lastBottom = -1;
	
	private static boolean hidden = false;
	private boolean ready = false;
	private int adId = -1;
	/**
	 * Read from the icon_click config only in showWithMargins. While it is "on", the layout icon
	 * gets its own click listener and isClickInside and handleClick return false.
	 */
	private static String iconClickSetting = "off";		
	private HashMap<String, String> params = null;
	private ViewGroup parentView;
	private ImageView imageView;
	private AnimationSet animationSet;
	
	public static int displayMode = 1;
	/**
	 * Name of the drawable most recently passed to either show method.
	 */
	public static String imageName = "";
	public static boolean shown = false;
	/**
	 * Set to true by handleClick on a hit; nothing in this class resets it.
	 */
	public static boolean clicked = false;
	
	private FrameLayout overlayView = null;
	private List<Map<String, FrameLayout>> overlayLayers = null;
	private Map<String, FrameLayout> overlayMap = null;
	private String imagePath = "";
	/**
	 * One box is appended per show call and only release clears it, so repeated shows accumulate
	 * boxes for isInAnyRegion.
	 */
	private List<Integer[]> clickRegions = new ArrayList<Integer[]>();
	
	private Bitmap bitmap = null;					//bitmap
	/**
	 * Bitmap decoded by the most recent load; showWithSize and release recycle it.
	 */
	private Bitmap currentBitmap = null;
	private List<Map<String, ImageView>> imageLayers = new ArrayList();	//图片层
	private Map<String, ImageView> imageMap = null;
	
	private OverlayManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A different Activity replaces the manager, so all box, view and bitmap state starts empty
	 * for the new Activity.
	 */
	public static OverlayManager getInstance(Activity activity) {
		if(instance == null || instance.activity != activity) {
			instance = new OverlayManager(activity);
		}
		return instance;
	}
	
	/**
	 * 以布局方式显示, advId作为广告位ID
	 * @param posx 屏幕显示的百分比x轴坐标
	 * @param posy 屏幕显示的百分比y轴坐标
	 * @param width 0表示使用配置的图标宽
	 * @param height 0表示使用配置的图标高
	 */
	public void showWithMargins(String imgName, String advId, int posx, int posy, int width, int height, boolean isShowAni) {
		// A non-numeric advId throws NumberFormatException here, before any other state changes.
		adId = Integer.parseInt(advId);
		hidden = false;
		imageName = imgName;
		AdHost.log("imgName="+imgName+",posx="+posx+",posy="+posy+",width="+width+",height="+height+",isShowAni="+isShowAni);
		
		// Detaches the previous container and removes the previous ImageView so the container can
		// be added again with new layout parameters.
		if(container != null) {
			parentView = (ViewGroup) container.getParent();
			parentView.removeView(container);
			imageView.setImageDrawable(null);
			container.removeView(imageView);
		}
		
		// The MATCH_PARENT and WRAP_CONTENT sizes are replaced below by the computed pixel width
		// and height.
		layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		Point p = FbInitStats.getInstance().getDisplaySize();
		int x = p.x;
		int y = p.y;
		AdHost.log("X:"+x+"Y:"+y);
		// Read before loadImage runs, so the click-listener choice there uses the current config.
		iconClickSetting = ConfigStore.getString("icon_click", "off");
		
		// In portrait, screen_height is used as the width reference and screen_width as the height
		// reference, so one landscape-sized reference serves both orientations.
		if(x < y) {	//竖屏
			// A zero position falls back to screen_posx. A missing, non-numeric or non-positive
			// value leaves it at 0, which puts the icon at the left edge.
			if(posx == 0) {
				String pos = ConfigStore.getString("screen_posx", "");
				try {
					int tempX = Integer.parseInt(pos);
					if(tempX > 0) {
						posx = tempX;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
				}
			}
			
			if(posy == 0) {
				String pos = ConfigStore.getString("screen_posy", "");
				try {
					int tempY = Integer.parseInt(pos);
					if(tempY > 0) {
						posy = tempY;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
				}
			}
			
			String originScreenW = ConfigStore.getString("screen_height", "");
			String originScreenH = ConfigStore.getString("screen_width", "");
			String originImgW = ConfigStore.getString("icon_width", "");
			String originImgH = ConfigStore.getString("icon_height", "");
			
			try {
				// Example in portrait: screen_width=1920, screen_height=1080, icon 200x200,
				// display 1080x1920 gives width=200*1080/1080=200 and height=200*1920/1920=200.
				if(width == 0 || height == 0) {
					int originImgWInt = Integer.parseInt(originImgW);
					int originScreenHInt = Integer.parseInt(originScreenW);
					int originScreenWInt = Integer.parseInt(originScreenH);
					int originImgHInt = Integer.parseInt(originImgH);
					
					// If the icon width or reference is not positive, width and height keep their
					// passed values.
					if(originImgWInt > 0 && originScreenHInt > 0) {
						width = originImgWInt * x / originScreenHInt;
						height = originImgHInt * y / originScreenWInt;
					}
				} else {
					int originScreenHInt = Integer.parseInt(originScreenW);
					int originScreenWInt = Integer.parseInt(originScreenH);
					width = width * x / originScreenHInt;
					height = height * y / originScreenWInt;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
			}
			
			// The percentage spreads the free space: posx=50, x=1080, width=200 gives a left
			// margin of (1080-200)*50/100=440.
			layoutParams.setMargins((int)((x - width) * posx / 100.0),
					(int)((y - height) * posy / 100.0),	0, 0);
			layoutParams.width = width;
			layoutParams.height = height;
			// Same values as the margins, so the hit box matches where the icon is drawn.
			startX = (int) (posx / 100.0 * (x - width));
			startY = (int) (posy / 100.0 * (y - height));
			
			endX = startX + width;
			endY = startY + height;
			
		} else {
			
			if(posx == 0) {
				String pos = ConfigStore.getString("screen_posx", "");
				try {
					int tempX = Integer.parseInt(pos);
					if(tempX > 0) {
						posx = tempX;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
				}
			}
			
			if(posy == 0) {
				String pos = ConfigStore.getString("screen_posy", "");
				try {
					int tempY = Integer.parseInt(pos);
					if(tempY > 0) {
						posy = tempY;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
				}
			}
			
			// Landscape uses screen_width and screen_height in their own roles; the rest matches
			// the portrait branch.
			String originScreenW = ConfigStore.getString("screen_width", "");
			String originScreenH = ConfigStore.getString("screen_height", "");
			String originImgW = ConfigStore.getString("icon_width", "");
			String originImgH = ConfigStore.getString("icon_height", "");
			
			try {
				if(width == 0 || height == 0) {
					int originImgWInt = Integer.parseInt(originImgW);
					int originScreenHInt = Integer.parseInt(originScreenW);
					int originScreenWInt = Integer.parseInt(originScreenH);
					int originImgHInt = Integer.parseInt(originImgH);
					
					if(originImgWInt > 0 && originScreenHInt > 0) {
						width = originImgWInt * x / originScreenHInt;
						height = originImgHInt * y / originScreenWInt;
					}
				} else {
					int originScreenHInt = Integer.parseInt(originScreenW);
					int originScreenWInt = Integer.parseInt(originScreenH);
					width = width * x / originScreenHInt;
					height = height * y / originScreenWInt;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
			}
			
			layoutParams.setMargins(
					(int)(posx / 100.0 * (x - width)),
					(int)(posy / 100.0 * (y - height)),	0, 0);
			layoutParams.width = width;
			layoutParams.height = height;
			startX = (int) (posx / 100.0 * (x - width));
			startY = (int) (posy / 100.0 * (y - height));
			endX = startX + width;
			endY = startY + height;
		}
		// Appended even if adding the view below fails, so the region still counts for
		// isInAnyRegion.
		clickRegions.add(new Integer[]{startX, startY, endX, endY});
		
		if(container == null) {
			container = new FrameLayout(activity);
		}
		// Runs after the container exists, because loadImage adds the ImageView into it.
		loadImage(imgName, advId);
		try {
			activity.addContentView(container, layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
		}
		// Without animation, any pulse still running from an earlier show is cleared.
		if(isShowAni) {
			playScaleAnimation();
		} else {
			container.setVisibility(View.VISIBLE);
			container.clearAnimation();
		}
	}
	
	/**
	 * 以弹窗方式显示, advId作为广告位ID
	 * @param posx 屏幕显示的百分比x轴坐标
	 * @param posy 屏幕显示的百分比y轴坐标
	 * @param width 0表示使用配置的图标宽
	 * @param height 0表示使用配置的图标高
	 */
	public void showWithSize(String imgName, String advId, int posx, int posy, int width, int height, boolean isShowAni) {
		// Unlike showWithMargins, this neither resets hidden nor rereads icon_click.
		adId = Integer.parseInt(advId);
		imageName = imgName;
		AdHost.log("imgName="+imgName+",posx="+posx+",posy="+posy+",width="+width+",height="+height+",isShowAni="+isShowAni);
		
		// Frees the previous bitmap and hides its ImageView before a new one is built.
		if(currentBitmap != null) {
			currentBitmap.recycle();
			imageView.setImageDrawable(null);
			imageView.setVisibility(View.GONE);
		}
		
		// Closes the shared helper's dialog if it is showing, so two popups are not left on
		// screen.
		if(PopupHelper.getInstance().dialog != null && PopupHelper.getInstance().dialog.isShowing()) {
			PopupHelper.getInstance().dialog.dismiss();
		}
		
		Point p = FbInitStats.getInstance().getDisplaySize();
		int x = p.x;
		int y = p.y;
		AdHost.log("X:"+x+"Y:"+y);
		
		if(x < y) {	//竖屏
			if(posx == 0) {
				String pos = ConfigStore.getString("screen_posx", "");
				try {
					int tempX = Integer.parseInt(pos);
					if(tempX > 0) {
						posx = tempX;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
				}
			}
			
			if(posy == 0) {
				String pos = ConfigStore.getString("screen_posy", "");
				try {
					int tempY = Integer.parseInt(pos);
					if(tempY > 0) {
						posy = tempY;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
				}
			}
			
			String originScreenW = ConfigStore.getString("screen_height", "");
			String originScreenH = ConfigStore.getString("screen_width", "");
			String originImgW = ConfigStore.getString("icon_width", "");
			String originImgH = ConfigStore.getString("icon_height", "");
			
			try {
				if(width == 0 || height == 0) {
					int originImgWInt = Integer.parseInt(originImgW);
					int originScreenHInt = Integer.parseInt(originScreenW);
					int originScreenWInt = Integer.parseInt(originScreenH);
					int originImgHInt = Integer.parseInt(originImgH);
					
					if(originImgWInt > 0 && originScreenHInt > 0) {
						width = originImgWInt * x / originScreenHInt;
						height = originImgHInt * y / originScreenWInt;
					}
				} else {
					int originScreenHInt = Integer.parseInt(originScreenW);
					int originScreenWInt = Integer.parseInt(originScreenH);
					width = width * x / originScreenHInt;
					height = height * y / originScreenWInt;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
			}
			
			// No margins here: the computed top-left corner goes straight to the popup as its
			// position.
			startX = (int) (posx / 100.0 * (x - width));
			startY = (int) (posy / 100.0 * (y - height));
			endX = startX + width;
			endY = startY + height;
			
			loadClickableImage(imgName, advId, width, height, startX, startY);
			
			if(isShowAni) {
				playScaleAnimation(imageView);
			}
		} else {
			
			if(posx == 0) {
				String pos = ConfigStore.getString("screen_posx", "");
				try {
					int tempX = Integer.parseInt(pos);
					if(tempX > 0) {
						posx = tempX;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
				}
			}
			
			if(posy == 0) {
				String pos = ConfigStore.getString("screen_posy", "");
				try {
					int tempY = Integer.parseInt(pos);
					if(tempY > 0) {
						posy = tempY;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
				}
			}
			
			String originScreenW = ConfigStore.getString("screen_width", "");
			String originScreenH = ConfigStore.getString("screen_height", "");
			String originImgW = ConfigStore.getString("icon_width", "");
			String originImgH = ConfigStore.getString("icon_height", "");
			
			try {
				if(width == 0 || height == 0) {
					int originImgWInt = Integer.parseInt(originImgW);
					int originScreenWInt = Integer.parseInt(originScreenW);
					int originScreenHInt = Integer.parseInt(originScreenH);
					int originImgHInt = Integer.parseInt(originImgH);
					
					// Guarded by the icon width and screen_width reference; a zero screen_height
					// still throws and is caught below.
					if(originImgWInt > 0 && originScreenWInt > 0) {
						width = originImgWInt * x / originScreenWInt;
						height = originImgHInt * y / originScreenHInt;
					}
				} else {
					int originScreenWInt = Integer.parseInt(originScreenW);
					int originScreenHInt = Integer.parseInt(originScreenH);
					width = width * x / originScreenWInt;
					height = height * y / originScreenHInt;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
			}
			
			startX = (int) (posx / 100.0 * (x - width));
			startY = (int) (posy / 100.0 * (y - height));
			endX = startX + width;
			endY = startY + height;
			
			loadClickableImage(imgName, advId, width, height, startX, startY);
			
			if(isShowAni) {
				playScaleAnimation(imageView);
			}
		}
		// The box is recorded once, after either orientation branch has set startX..endY.
		clickRegions.add(new Integer[]{startX, startY, endX, endY});
	}
	
	/**
	 * 判断点击是否在落在图标区域
	 * @param posX 坐标X轴
	 * @param posY 坐标Y轴
	 * @return 是否落在图标区域
	 */
	public boolean isClickInside(float posX, float posY) {
		// This local shadows the static clicked field; isClickInside only reports and never sets
		// the static flag.
		boolean clicked = false;
		// In "on" mode, taps are handled by the icon's own listener, so coordinate hits are not
		// reported.
		if("on".equals(iconClickSetting)) {
			return clicked;
		}
		AdHost.log("startX="+startX+",endX="+endX+",startY="+startY+",endY="+endY);
		int y = FbInitStats.getInstance().getDisplaySize().y;
		AdHost.log("posY="+posY);
		AdHost.log("y="+y);
		// Flips y to top-based: with a display height of 1920, a tap at 1500 becomes 420.
		posY = y - posY;
		AdHost.log("posY="+posY);
		AdHost.log("posX="+posX);
		if(startX == 0 && startY ==0 && endX == 0 && endY == 0) {
		}
		// Bounds are inclusive on all four sides.
		if(posX >= startX && posX <= endX
				&& posY >= startY && posY <= endY) {
			clicked = true;
		}
		AdHost.log("点击结果:["+clicked+"]");
		return clicked;
	}
	
	/*
	 * 判断点击的位置是否在展示区域
	 */
	public boolean handleClick(float posX, float posY, String imgName) {
		// Starts true and turns false on a miss. The static OverlayManager.clicked is written only
		// on a hit.
		boolean clicked = true;
		if("on".equals(iconClickSetting)) {
			return false;
		}
		AdHost.log("startX="+startX+",endX="+endX+",startY="+startY+",endY="+endY);
		int y = FbInitStats.getInstance().getDisplaySize().y;
		AdHost.log("posY="+posY);
		AdHost.log("y="+y);
		posY = y - posY;
		AdHost.log("posY="+posY);
		if(startX == 0 && startY ==0 && endX == 0 && endY == 0) {
		}
		if(posX >= startX && posX <= endX
				&& posY >= startY && posY <= endY) {
			OverlayManager.clicked = true;
		} else {
			clicked = false;
		}
		AdHost.log("点击结果:["+clicked+"]");
		return clicked;
	}
	
	/*
	 * 判断是否在区域内
	 */
	public boolean isInAnyRegion(float posX, float posY) {
		// An empty list, as after release, always yields false.
		boolean clicked = false;
		// clickRegions holds the box of each icon shown since the last release. Each entry is
		// {x1, y1, x2, y2} in top-based pixels, and
		// the first region that contains the point ends the search.
		for(int i=0; i<clickRegions.size(); i++) {
			int x1 = clickRegions.get(i)[0];
			int y1 = clickRegions.get(i)[1];
			int x2 = clickRegions.get(i)[2];
			int y2 = clickRegions.get(i)[3];
			int y = FbInitStats.getInstance().getDisplaySize().y;
			AdHost.log("posY="+posY);
			AdHost.log("y="+y);
			// Flipped with the current display height on each pass, just as in isClickInside.
			float flippedY = y - posY;
			AdHost.log("positionY="+flippedY);
			if(posX >= x1 && posX <= x2
					&& flippedY >= y1 && flippedY <= y2) {
				clicked = true;
				break;
			}
			AdHost.log("点击结果:["+clicked+"]");
		}
		return clicked;
	}
	
	/**
	 * 播放缩放动画
	 */
	public void playScaleAnimation() {
		// Pulses between 90% and full size around the center: 2000 ms each way, reversing forever,
		// for a 4-second cycle. container must already exist.
		animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new AccelerateInterpolator());
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(2000);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		animationSet.addAnimation(scaleAnimation);
		// Made visible first so the animation shows even if the container had been hidden.
		container.setVisibility(View.VISIBLE);
		container.startAnimation(animationSet);
	}
	
	/**
	 * Same pulse applied to any given view; showWithSize uses it on the popup's ImageView.
	 */
	public void playScaleAnimation(View view) {
		animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new AccelerateInterpolator());
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(2000);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		animationSet.addAnimation(scaleAnimation);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animationSet);
	}
	
	/**
	 * 释放资源
	 */
	public void release() {
		// Does not detach the layout container or reset startX..endY, so isClickInside and
		// handleClick still match the last icon after release.
		try {
			clickRegions.clear();
			if(currentBitmap != null) {
				currentBitmap.recycle();
				imageView.setImageDrawable(null);
				imageView.setVisibility(View.GONE);
			}
			
			if(PopupHelper.getInstance().dialog != null 
					&& PopupHelper.getInstance().dialog.isShowing()) {
				PopupHelper.getInstance().dialog.dismiss();
				// Cleared so a later check of the helper finds no old dialog.
				PopupHelper.getInstance().dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
		}
	}

	
	/**
	 * Layout层加载图片
	 * @param name (图片资源名称)
	 */
	public void loadImage(String name, final String adId) {
		// getResourceId gives 0 when no drawable has that name.
		AdHost.logInfo("调用show方法");
		try {
			currentBitmap = BitmapFactory.decodeResource(
					activity.getResources(), getResourceId(activity, name, "drawable"));
			imageView = new ImageView(activity);
			// When decoding yields no bitmap, the ImageView is created but never added to the
			// container.
			if(currentBitmap != null) {
				imageView.setImageBitmap(currentBitmap);
				container.addView(imageView);
				AdHost.logInfo("图片已经添加至layout");
			}
			// The listener is attached only in "on" mode; otherwise the caller detects taps
			// through the hit-test methods.
			if("on".equals(iconClickSetting)) {
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						UnityApiAbuse.showAd(activity, adId);
					}
				});
			}
		} catch (Exception e) {
			// Failures are logged and an alert is shown; the container is still added by the
			// caller.
			AdHost.logException(e);
			UnityApiAbuse.showAlertDialog("图片显示失败");
		} catch (Error e) {
		}
	}
	
	/**
	 * 弹窗方式加载可点击的图片
	 * @param name (图片资源名称)
	 * @param width 图片宽
	 * @param height 图片高
	 * @param x 图片显示在屏幕的x轴坐标
	 * @param y 图片显示在屏幕的y轴坐标
	 */
	public void loadClickableImage(String name, final String adId, int width, int height,
			int x, int y) {
		// No try block here, so exceptions reach the caller of showWithSize.
		currentBitmap = BitmapFactory.decodeResource(
				activity.getResources(), getResourceId(activity, name, "drawable"));
		imageView = new ImageView(activity);
		if(currentBitmap != null) {
			imageView.setImageBitmap(currentBitmap);
		}
		// Set regardless of icon_click, so the popup icon always opens the ad on tap.
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				UnityApiAbuse.showAd(activity, adId);
			}
		});
		this.showPopup(imageView, width, height, x, y);
	}
	
	/**
	 * Builds a new PopupHelper on each call, with width and height stored in offsetX and offsetY.
	 * init runs before placeView, which places the view with its top-left at (x, y).
	 */
	private void showPopup(View view, int width, int height, int x, int y) {
		PopupHelper popupHelper = new PopupHelper(activity);
		popupHelper.dialog = null;
		popupHelper.offsetX = width;
		popupHelper.offsetY = height;
		popupHelper.enabled = true;
		popupHelper.view = view;
		popupHelper.animated = false;
		popupHelper.init();
		popupHelper.placeView(view, Gravity.TOP | Gravity.LEFT, x, y);
	}
	
	/**
	 * getIdentifier returns 0 for an unknown name, and exceptions also leave 0.
	 */
	private int getResourceId(Context context, String name, String type) {
		int resourceId = 0;
		try {
			resourceId = context.getApplicationContext().getResources().getIdentifier(
					name,
					type,
					context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
		}
		return resourceId;
	}
}
