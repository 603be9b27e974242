/*
 * Lets the user keep a list of named web addresses in the tbl_url_history table and pick the one
 * MainActivity shows. The add, delete and pick logic exists in two places. This activity returns
 * RESULT_CODE to its caller, while showSettingDialog can open over any activity and announces a
 * pick with a "toReload" broadcast. Both open the database around each single query, insert or
 * delete, and keep an in-memory list that ListAdapter both shows and edits.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

/**
 * <p>
 * 设置界面
 * </p>
 */
public class Setting extends BaseActivity {

    /**
     * Returned by the back key and the back button. MainActivity's onActivityResult does not
     * reload for it.
     */
    public static final int BACK_RESULT_CODE = 5;
    /**
     * Returned only after a picked item has been saved to SaveCurConfigure.
     */
    public static final int RESULT_CODE = 1;
    /**
     * Scheme placed in front of every typed address.
     */
    private static String headUrl = "http://";
    /**
     * Static and shared with MainActivity. It stays false unless other code sets it, so the phone
     * layout, portrait orientation and "/mobile/" suffix are the default.
     */
    public static boolean isPad = false;
    /**
     * Rows from the table, each a map with "url" and "urlName". The adapter holds this same list,
     * so item positions in the click listeners match the rows shown.
     */
    private ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    private ListAdapter adapter;
    private DBhelp db;
    private ListView list;
    private EditText et_url;
    private EditText et_title;
    private TextView text_add;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lanvomex.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same orientation rule as MainActivity, read through isPad(Context).
        if(!isPad(this)){
        	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
        	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.setting);
        
        init();
    }
    
    /**
     * Shows one row per map and owns the delete button. It keeps the caller's list rather than a
     * copy, so removals made here are seen by the caller's item listener.
     */
    static class ListAdapter extends BaseAdapter {
        Context context;
        DBhelp db;
        ArrayList<Map<String, Object>> listData;

        public ListAdapter(Context context,
                ArrayList<Map<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
            // Each adapter has its own DBhelp, opened and closed around each delete.
            this.db = new DBhelp(context);
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        /**
         * getItem and getItemId return fixed values; the click listeners read listData by position
         * instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int index, View view, ViewGroup parent) {
            // A recycled row keeps its views, but the texts and the delete listener are set again
            // on every call. A reused row therefore never acts on its old position.
            if (null == view) {
                view = ((Activity) context).getLayoutInflater().inflate(
                        R.layout.item_view, null);
            }
            TextView textUrl = (TextView) view.findViewById(R.id.text_url);
            TextView text_urlName = (TextView) view.findViewById(R.id.text_urlName);
            text_urlName.setText(listData.get(index).get("urlName").toString());
            String url = listData.get(index).get("url").toString();
            textUrl.setText(url);
            Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
            btn_delete.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // index is the position at bind time. The row is deleted by matching both url
                    // and urlName, so two rows with the same url and different names are separate
                    // entries.
                    String url = listData.get(index).get("url").toString();
                    String urlName = listData.get(index).get("urlName").toString();
                    
                    db.openDatabase();

                    long change = db.delete_table_row(TableName.tbl_url_history,
                            "url = ?  and urlName = ? ", new String[] { url,urlName });
                    // -1 is treated as failure. The list is left unchanged, so the screen and the
                    // table stay in step.
                    if (change == -1) {
                        Toast.makeText(context, "操作失败,请重试", Toast.LENGTH_SHORT).show();
                        db.closeDatabase();
                        return;
                    }
                    // The row leaves memory only after the delete succeeded, and the database is
                    // closed before the list is redrawn.
                    listData.remove(index);
                    db.closeDatabase();
                     
                    notifyDataSetChanged();
                }
            });
            return view;
        }

    }

    /**
     * Builds the same picker as this activity inside a dialog over the given activity. A pick is
     * saved to SaveCurConfigure and announced with a "toReload" broadcast, because the dialog has
     * no activity result; MainActivity's receiver reloads on it. The dialog loads its own rows and
     * adapter, and shares neither with a running Setting activity.
     */
    public static void showSettingDialog(final Activity activity) {
    	View view;
    	if(isPad){
    		 view = activity.getLayoutInflater().inflate(
    				R.layout.setting, null);
    	}else{
    		 view = activity.getLayoutInflater().inflate(
    				R.layout.settingforphone, null);
    	}
    	
        final ListView list = (ListView) view.findViewById(R.id.list);
        list.setCacheColorHint(0);
        final ImageView img_back = (ImageView) view
                .findViewById(R.id.img_back);
        final EditText et_url = (EditText) view
                .findViewById(R.id.et_url);
        final EditText et_title = (EditText) view.findViewById(R.id.et_title);
        TextView text_add = (TextView) view.findViewById(R.id.text_add);
            
        final DBhelp db = new DBhelp(activity);
        db.openDatabase();
        // Read once while the dialog is built. Later adds and deletes update this list and the
        // table together.
        final ArrayList<Map<String, Object>> listData = db.query_table(
                TableName.tbl_url_history, null, null);
        db.closeDatabase();
     
        final Dialog dialog = new Dialog(activity , R.style.dialog);
        dialog.setContentView(view);
        Window window=dialog.getWindow();
        window.setWindowAnimations(R.style.AnimationDialogBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizes are fractions of the screen. A phone uses 90 percent of the width and 80 percent
        // of the height, so a 1080 by 1920 screen gives 972 by 1536; a tablet uses 80 percent for
        // both.
        int width = Density.getScreenWidth(activity);
        int height = Density.getScreenHeight(activity);
        if(isPad){
        	 lp.width = (int)(0.8*width);
             lp.height = (int)(0.8*height);
        }else{
        	 lp.width = (int)(0.9*width);
             lp.height = (int)(0.8*height);
        }
       
        dialog.setCanceledOnTouchOutside(false); // 点击dialog之外不关闭
        final ListAdapter adapter = new ListAdapter(activity, listData);
        list.setAdapter(adapter);
        list.setCacheColorHint(0);
        dialog.show();
        
        
        text_add.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                  // Checked in order: an empty title is reported before an empty address. Neither
                  // value is trimmed, so a single space passes.
                  if ("".equals(et_title.getText().toString())) {
                  Toast.makeText(activity, "操作失败,空文本不能添加", Toast.LENGTH_SHORT).show();
                  }else if("".equals(et_url.getText().toString())) {
                  Toast.makeText(activity, "操作失败,空地址不能添加", Toast.LENGTH_SHORT).show();
                  }else{
                  db.openDatabase();
                  HashMap<String,Object> map= new HashMap<String,Object>();
                  map.put("urlName", et_title.getText().toString());
                  // The stored URL is headUrl, then the typed text, then the device suffix from
                  // getEndUrl, so the user types neither the scheme nor the suffix.
                  map.put("url", headUrl + et_url.getText().toString()
                          +getEndUrl(activity));
                  
                  // The selection and its arguments let insert_table look for a row with the same
                  // url and urlName. A result of -10 is shown as an existing record, and any other
                  // negative value is shown as a failure.
                  long result = db.insert_table(TableName.tbl_url_history,
                          "url = ?  and urlName = ?",
                          new String[] { map.get("url").toString(),map.get("urlName").toString() },
                          map);
                  db.closeDatabase();
                  if (result == -10) {
                  Toast.makeText(activity, "已经存在的纪录", Toast.LENGTH_SHORT).show();
                  } else if (result < 0) {
                  Toast.makeText(activity, "操作失败,请重试", Toast.LENGTH_SHORT).show();
                  } else {
                  // A new row goes to the top of the list. The fields are cleared only on success,
                  // so the user can retry after a failure.
                  listData.add(0,map);
                  adapter.notifyDataSetChanged();
                  et_title.setText("");
                  et_url.setText("");
                  }
                  }
            }
        });

        img_back.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
     // ListView的点击事件
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	SaveCurConfigure.setUrl(
            			activity,
                        listData.get(position).get("url").toString());
                SaveCurConfigure.setUrlName(
                		activity,
                        listData.get(position).get("urlName").toString());
                // MainActivity's IntentToLoad listens for this action and reloads from the values
                // saved just above, so they must be saved before sending.
                Intent intent = new Intent("toReload");
                activity.sendBroadcast(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * text_title and text_back are not looked up here, so they must be set before the lines below.
     * The top-right setting button is hidden on this screen.
     */
    private void init() {
        simpleInit();

        list = (ListView) findViewById(R.id.list);

        text_setting = (TextView) findViewById(R.id.text_top_setting);
        text_setting.setVisibility(View.GONE);
        text_title.setText("setting");
        text_back.setVisibility(View.VISIBLE);
        text_add = (TextView) findViewById(R.id.text_add);
        text_add.setOnClickListener(this);
        et_url = (EditText) findViewById(R.id.et_url);

        et_url.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only the last setInputType call stays in effect, leaving a plain text field.
        et_url.setInputType(InputType.TYPE_CLASS_TEXT);
        
        et_title = (EditText) findViewById(R.id.et_title);

        db = new DBhelp(this);
        db.openDatabase();
        // This list replaces the field's initial empty list and is the one handed to the adapter.
        listData = db.query_table(TableName.tbl_url_history, null, null);
        db.closeDatabase();
        adapter = new ListAdapter(Setting.this, listData);
        list.setAdapter(adapter);
        list.setCacheColorHint(0);
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // ListView的点击事件
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Set again on each resume. A pick saves url and name, returns RESULT_CODE and closes,
            // and MainActivity then reloads from the saved values.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                SaveCurConfigure.setUrl(
                        Setting.this,
                        listData.get(position).get("url").toString());

                SaveCurConfigure.setUrlName(
                        Setting.this,
                        listData.get(position).get("urlName").toString());
                setResult(RESULT_CODE);
                finish();
            }
        });
    }
    
    /**
     * 根据设备类型返回地址后缀
     */
    public static String getEndUrl(Context context){
        // The context is not used; the suffix depends only on isPad.
        String endUrl;
        if(isPad){
        	 endUrl = "/pad/";
        }else{
        	 endUrl = "/mobile/";
        }
        return endUrl;
    }
    
    /**
     * Returns the static flag and ignores the context argument.
     */
    public static boolean isPad(Context context){
    	return isPad;
    }

    /**
     * @see android.view.View.OnClickListener
     */
    @Override
    public void onClick(View v) {
        // The add branch repeats the dialog's add logic against this activity's fields, list and
        // adapter.
        switch (v.getId()) {
            case R.id.text_add :
                if ("".equals(et_title.getText().toString())) {
                    Toast.makeText(this, "操作失败,空文本不能添加", Toast.LENGTH_SHORT).show();
                }else if("".equals(et_url.getText().toString())) {
                    Toast.makeText(this, "操作失败,空地址不能添加", Toast.LENGTH_SHORT).show();
                }else{
                    db.openDatabase();
                    HashMap<String,Object> map= new HashMap<String,Object>();
                    map.put("urlName", et_title.getText().toString());
                    map.put("url", headUrl + et_url.getText().toString()
                            +getEndUrl(this));
                    
                    long result = db.insert_table(TableName.tbl_url_history,
                            "url = ?  and urlName = ?",
                            new String[] { map.get("url").toString(),map.get("urlName").toString() },
                            map);
                    db.closeDatabase();
                    if (result == -10) {
                        Toast.makeText(this, "已经存在的纪录", Toast.LENGTH_SHORT).show();
                    } else if (result < 0) {
                        Toast.makeText(this, "操作失败,请重试", Toast.LENGTH_SHORT).show();
                    } else {
                        listData.add(0,map);
                        adapter.notifyDataSetChanged();
                        et_title.setText("");
                        et_url.setText("");
                    }
                }
                break;
            // The back button and the back key both return BACK_RESULT_CODE, which makes
            // MainActivity skip its reload.
            case R.id.text_top_back :
                setResult(BACK_RESULT_CODE);
                finish();
                break;
        }
    }

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key is left unconsumed, and super.onKeyDown is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(BACK_RESULT_CODE);
            finish();
        }
        return false;
    }

   

}
