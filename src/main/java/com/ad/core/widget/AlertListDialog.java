/*
 * Lists strings in a plain AlertDialog. Each show builds a new ListView and dialog and replaces
 * the earlier references.
 */
package com.ad.core.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A dialog that lists strings.
 */
public class AlertListDialog {
    private AlertDialog dialog = null;
    private ListView listView = null;

    public void show(Activity activity, ArrayList<String> items) {
        listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        dialog = new AlertDialog.Builder(activity).setView(listView).create();
        dialog.show();
    }

    /**
     * Call this only after show. Before it, listView is null and this throws.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Closes only the dialog from the latest show. An earlier one stays open.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
