/*
 * Manages a list of saved URL entries from the url history table, either as a full activity or as
 * a dialog that showSettingDialog builds over any Activity. Both paths load every row through
 * DBhelp into a list of maps keyed "urlName" and "url" and show it through ListAdapter. The user
 * can add an entry built from the title and address fields, or delete one with its row button.
 * Picking a row stores its url and name through SaveCurConfigure; the activity then finishes with
 * RESULT_CODE, while the dialog broadcasts "toReload" and dismisses. The static isPad flag picks
 * the layout, orientation, dialog size and URL suffix.
 */
package com.lanvomex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.netsearch.R;
import com.lanvomex.datastore.DBhelp;
import com.lanvomex.datastore.SaveCurConfigure;
import com.lanvomex.datastore.TableName;
import com.lanvomex.utils.Density;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Setting extends BaseActivity {
    private EditText et_url, et_title;
    private ListAdapter adapter;
    /**
     * The empty list is replaced in init by the query result, and that same instance is handed to
     * the adapter, so adding or removing here and then calling notifyDataSetChanged keeps the rows
     * in sync.
     */
    private ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    private ListView list;
    /**
     * Prefix put before every stored url, so the user types only the part between the scheme and
     * the suffix.
     */
    private static String headUrl = "http://";

    /**
     * RESULT_CODE is returned when a row is chosen; BACK_RESULT_CODE when leaving by the back key
     * or the top back view.
     */
    public final static int RESULT_CODE = 1;
    public final static int BACK_RESULT_CODE = 5;

    private TextView text_add;
    /**
     * Defaults to false, which gives the phone layout, portrait orientation and the "/mobile/"
     * suffix unless something sets it to true.
     */
    public static boolean isPad = false;

    private DBhelp db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before setContentView so the layout is inflated for the chosen
        // orientation.
        if (!isPad(Setting.this)) {
            Setting.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            Setting.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.setting);
        init();
    }

    /**
     * Builds a standalone copy of the settings screen inside a Dialog, with its own DBhelp, list
     * and adapter that are separate from the activity's fields, so any Activity can call it.
     */
    public static void showSettingDialog(final Activity activity) {
        int screenwidth = 0;
        int screenheight = 0;
        View view;

        // Both layouts must contain list, img_back, et_url, et_title and text_add, because the
        // lookups below are used without null checks.
        if (isPad) {
            view = activity.getLayoutInflater().inflate(R.layout.setting,
                    null);
        } else {
            view = activity.getLayoutInflater().inflate(
                    R.layout.settingforphone, null);
        }
        final ListView list = (ListView) view.findViewById(R.id.list);
        list.setCacheColorHint(0);
        ImageView img_back = (ImageView) view.findViewById(R.id.img_back);
        final EditText et_url = (EditText) view.findViewById(R.id.et_url);
        final EditText et_title = (EditText) view.findViewById(R.id.et_title);
        TextView text_add = (TextView) view.findViewById(R.id.text_add);
        final DBhelp db = new DBhelp(activity);
        db.openDatabase();
        // Rows are queried once when the dialog opens; later adds and deletes only update this
        // in-memory list alongside the database.
        final ArrayList<Map<String, Object>> listData = db.query_table(TableName.tbl_url_history, null, null);
        db.closeDatabase();
        final Dialog dialog = new Dialog(activity, R.style.dialog);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();

        dialogWindow.setWindowAnimations(R.style.AnimationDialogBottom);
        WindowManager.LayoutParams layoutParams = dialogWindow
                .getAttributes();
        screenwidth = Density.getScreenWidth(activity);
        screenheight = Density.getScreenHeight(activity);
        // Example: on a phone 1080 wide and 1920 high the dialog becomes 972 by 1536; on a pad
        // both sides are 0.8 of the screen.
        if (isPad) {
            layoutParams.width = (int) (0.8 * screenwidth);
            layoutParams.height = (int) (0.8 * screenheight);
        } else {

            layoutParams.width = (int) (0.9 * screenwidth);
            layoutParams.height = (int) (0.8 * screenheight);

        }
        // Touches outside do not close it; img_back or picking a row dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        final ListAdapter adapter = new ListAdapter(activity, listData);
        list.setAdapter(adapter);
        list.setCacheColorHint(0);
        dialog.show();
        text_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title is checked before the address, and only an exactly empty field is
                // rejected, so text of only spaces is accepted.
                if ("".equals(et_title.getText().toString())) {
                    Toast.makeText(activity, "\u64cd\u4f5c\u5931\u8d25,\u7a7a\u6587\u672c\u4e0d\u80fd\u6dfb\u52a0",
                            Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_url.getText().toString())) {
                    Toast.makeText(activity, "\u64cd\u4f5c\u5931\u8d25,\u7a7a\u5730\u5740\u4e0d\u80fd\u6dfb\u52a0",
                            Toast.LENGTH_SHORT).show();
                } else {
                    db.openDatabase();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("urlName", et_title.getText().toString());
                    map.put("url", headUrl + et_url.getText().toString()
                            + Setting.getEndUrl(activity));
                    // The url-and-name where clause with its two arguments lets insert_table check
                    // for an identical entry; the return value is interpreted below.
                    long row = db.insert_table(TableName.tbl_url_history,
                            "url = ?  and urlName = ?", new String[]{
                                    map.get("url").toString(), map.get("urlName").toString()}, map);
                    db.closeDatabase();
                    // -10 means the record already exists
                    if (row == -10) {
                        Toast.makeText(activity, "\u5df2\u7ecf\u5b58\u5728\u7684\u7eaa\u5f55",
                                Toast.LENGTH_SHORT).show();
                    } else if (row < 0) {
                        Toast.makeText(activity, "\u64cd\u4f5c\u5931\u8d25,\u8bf7\u91cd\u8bd5",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Inserted at index 0 so the new entry shows at the top, and only after a
                        // successful insert so the list never holds a row the table lacks.
                        listData.add(0, map);
                        adapter.notifyDataSetChanged();
                        et_title.setText("");
                        et_url.setText("");
                    }
                }
            }
        });
        img_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        list.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked position indexes listData directly, because the adapter's getItem
                // returns nothing usable.
                SaveCurConfigure.setUrl(activity, listData.get(position)
                        .get("url").toString());
                SaveCurConfigure.setUrlName(activity, listData.get(position)
                        .get("urlName").toString());
                // ask the main page to reload the selected url
                Intent intent = new Intent("toReload");
                activity.sendBroadcast(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * text_setting, text_title and text_back are inherited fields; simpleInit is called before
     * they are used, and this must run after setContentView so the lookups find the views.
     */
    private void init() {
        simpleInit();
        list = (ListView) this.findViewById(R.id.list);
        this.text_setting = (TextView) this
                .findViewById(R.id.text_top_setting);
        this.text_setting.setVisibility(View.GONE);
        this.text_title.setText("setting");
        this.text_back.setVisibility(View.VISIBLE);
        text_add = (TextView) this.findViewById(R.id.text_add);
        text_add.setOnClickListener(this);
        et_url = (EditText) this.findViewById(R.id.et_url);
        // The second setInputType replaces the first, so the field ends up as plain text input.
        et_url.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_url.setInputType(InputType.TYPE_CLASS_TEXT);
        et_title = (EditText) this.findViewById(R.id.et_title);
        db = new DBhelp(Setting.this);
        db.openDatabase();
        // The query result replaces the field list, and the adapter below is built on this same
        // instance.
        listData = db.query_table(TableName.tbl_url_history, null, null);
        db.closeDatabase();
        adapter = new ListAdapter(Setting.this, listData);
        list.setAdapter(adapter);
        list.setCacheColorHint(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, replacing any earlier listener on the list.
        list.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SaveCurConfigure.setUrl(Setting.this, listData.get(position)
                        .get("url").toString());
                SaveCurConfigure.setUrlName(Setting.this, listData.get(position)
                        .get("urlName").toString());
                // The activity that started this one receives RESULT_CODE in onActivityResult.
                Setting.this.setResult(RESULT_CODE);
                Setting.this.finish();
            }
        });
    }

    /**
     * Returns "/pad/" when the pad flag is set and "/mobile/" otherwise; used as the tail of every
     * added url.
     */
    public static String getEndUrl(Context context) {
        String endUrl = null;
        if (isPad(context)) {
            endUrl = "/pad/";
        } else {
            endUrl = "/mobile/";
        }
        return endUrl;
    }

    /**
     * Returns the static isPad flag; the context argument is not read.
     */
    public static boolean isPad(Context context) {
        return isPad;
    }

    @Override
    public void onClick(View v) {
        // Dispatches the add view registered in init and the top back view.
        switch (v.getId()) {
            case R.id.text_add:
                if ("".equals(et_title.getText().toString())) {
                    Toast.makeText(Setting.this, "\u64cd\u4f5c\u5931\u8d25,\u7a7a\u6587\u672c\u4e0d\u80fd\u6dfb\u52a0",
                            Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_url.getText().toString())) {
                    Toast.makeText(Setting.this, "\u64cd\u4f5c\u5931\u8d25,\u7a7a\u5730\u5740\u4e0d\u80fd\u6dfb\u52a0",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Same steps as the dialog's add handler, but on the activity's fields: a
                    // result of -10 reports a duplicate, any other negative value a failure, and
                    // anything else adds the row at the top and clears both fields.
                    db.openDatabase();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("urlName", et_title.getText().toString());
                    map.put("url", headUrl + et_url.getText().toString()
                            + getEndUrl(Setting.this));
                    long row = db.insert_table(TableName.tbl_url_history,
                            "url = ?  and urlName = ?", new String[]{
                                    map.get("url").toString(), map.get("urlName").toString()}, map);
                    db.closeDatabase();
                    if (row == -10) {
                        Toast.makeText(Setting.this, "\u5df2\u7ecf\u5b58\u5728\u7684\u7eaa\u5f55",
                                Toast.LENGTH_SHORT).show();
                    } else if (row < 0) {
                        Toast.makeText(Setting.this, "\u64cd\u4f5c\u5931\u8d25,\u8bf7\u91cd\u8bd5",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        listData.add(0, map);
                        adapter.notifyDataSetChanged();
                        et_title.setText("");
                        et_url.setText("");
                    }

                }
                break;
            case R.id.text_top_back:
                setResult(BACK_RESULT_CODE);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Back sets BACK_RESULT_CODE and finishes; false is returned for every key, so no key is
     * reported as handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(BACK_RESULT_CODE);
            finish();
        }
        return false;
    }

    /**
     * Shows each map's name and url with a delete button; it holds the caller's list reference, so
     * deletions here change the same list the caller indexes.
     */
    static class ListAdapter extends BaseAdapter {
        ArrayList<Map<String, Object>> listData;
        Context context;
        DBhelp db;

        public ListAdapter(Context context,
                           ArrayList<Map<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
            db = new DBhelp(context);
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        /**
         * getItem returns null and getItemId 0 for every position, so callers index listData
         * themselves.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when given, but refills both texts and sets a new delete listener
         * each time so the listener captures the current index.
         */
        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = ((Activity) context).getLayoutInflater().inflate(
                        R.layout.item_view, null);
            }
            TextView text_url = (TextView) view.findViewById(R.id.text_url);
            TextView text_urlName = (TextView) view
                    .findViewById(R.id.text_urlName);
            text_urlName.setText(listData.get(index).get("urlName").toString());
            text_url.setText(listData.get(index).get("url").toString());

            Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
            // Deletes the table row matching this entry's url and name, then drops it from the
            // list.
            btn_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    db.openDatabase();
                    long row = db.delete_table_row(TableName.tbl_url_history, "url = ? and urlName = ?", new String[]{
                            listData.get(index).get("url").toString(), listData.get(index).get("urlName").toString()});
                    // On a negative result a toast is shown and the connection is closed, and the
                    // list is left unchanged.
                    if (row < 0) {
                        Toast.makeText(context, "\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5",
                                Toast.LENGTH_SHORT).show();
                        db.closeDatabase();
                        return;
                    }
                    db.closeDatabase();
                    // The saved current url and name are cleared after any successful delete,
                    // whichever entry was removed.
                    SaveCurConfigure.setUrl(context, "");
                    SaveCurConfigure.setUrlName(context, "");
                    listData.remove(index);
                    notifyDataSetChanged();
                }
            });
            return view;
        }

    }

}
