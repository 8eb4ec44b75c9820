/*
 * Lets the user browse device storage and pick up to selectSize files, then returns them as a
 * HashSet of FileInfo under "sendSelectedFiles". open() lists a directory into files, and
 * refresh() updates the confirm label and redraws the list. Selection is kept as absolute paths in
 * selected, so it persists while moving between folders. Back climbs toward root and leaves the
 * screen once there; confirm packs the paths into the result.
 */
package com.mobile.cloudcubic.chose_file;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import io.rong.imkit.model.FileInfo;

/**
 * 选择本机文件上传：进入文件夹、勾选文件（最多 selectSize 个），确定后返回 "sendSelectedFiles"（HashSet&lt;FileInfo&gt;）
 */
public class CloudFileManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Maximum number of selectable files, from intent extra "selectSize" (default 9).
     */
    private int selectSize;
    /**
     * Top directory; back navigation stops here.
     */
    private File root;
    /**
     * Directory currently listed; compared with root by onBackClick.
     */
    private File current;
    /**
     * Backing list of the adapter; open() replaces its contents in place, so the adapter keeps the
     * same list object.
     */
    private final List<File> files = new ArrayList<File>();
    /**
     * Absolute paths of the chosen files, in selection order; getView also reads it to colour
     * selected rows.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    private ArrayAdapter<File> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        selectSize = getIntent().getIntExtra("selectSize", 9);
        root = Environment.getExternalStorageDirectory();
        // If the storage root is missing or unreadable, fall back to the app's external files dir,
        // then to its internal files dir.
        if (root == null || !root.canRead()) {
            root = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        }
        adapter = new ArrayAdapter<File>(this, android.R.layout.simple_list_item_1, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                File f = getItem(position);
                tv.setText(f.isDirectory() ? f.getName() + "/" : f.getName());
                // Selected files are drawn blue, all other rows dark grey.
                tv.setTextColor(selected.contains(f.getAbsolutePath()) ? Color.rgb(0x03, 0x7B, 0xFF) : Color.rgb(0x33, 0x33, 0x33));
                return tv;
            }
        };
        ListView listView = (ListView) findViewById(R.id.file_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        open(root);
    }

    private void open(File dir) {
        current = dir;
        files.clear();
        File[] list = dir.listFiles();
        // listFiles gives null for an unreadable directory; the list is then left empty.
        if (list != null) {
            Arrays.sort(list, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Directories sort before files, and within each group names compare ignoring
                    // case; e.g. folder "b" comes before file "A.txt".
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File f : list) {
                // Hidden entries are dropped after sorting, so they never appear or count.
                if (!f.isHidden()) {
                    files.add(f);
                }
            }
        }
        refresh();
    }

    private void refresh() {
        // The label shows the count against the limit; e.g. 2 chosen with a limit of 9 gives
        // 确定(2/9).
        setOperationContent("确定(" + selected.size() + "/" + selectSize + ")");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File f = files.get(position);
        // Tapping a folder enters it, and tapping a selected file unselects it. An unselected file
        // is added unless the limit is reached, which shows a toast instead.
        if (f.isDirectory()) {
            open(f);
        } else if (selected.contains(f.getAbsolutePath())) {
            selected.remove(f.getAbsolutePath());
            refresh();
        } else if (selected.size() >= selectSize) {
            ToastUtils.showShortToast(this, "最多只能选择" + selectSize + "个文件");
        } else {
            selected.add(f.getAbsolutePath());
            refresh();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.chose_file_cloudfilemanager_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择文件";
    }

    /*不在根目录时返回上一级*/
    @Override
    protected void onBackClick(View view) {
        // Climb only when not at root and a parent exists; otherwise close the screen.
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            open(current.getParentFile());
        } else {
            finish();
        }
    }

    @Override
    protected void onIntentClick(View view) {
        // With nothing chosen, warn and stay on the screen.
        if (selected.size() == 0) {
            ToastUtils.showShortToast(this, "请选择文件");
            return;
        }
        // Each path becomes a FileInfo with only filePath set.
        HashSet<FileInfo> sendSelectedFiles = new HashSet<FileInfo>();
        for (String path : selected) {
            FileInfo info = new FileInfo();
            info.setFilePath(path);
            sendSelectedFiles.add(info);
        }
        setResult(RESULT_OK, new Intent().putExtra("sendSelectedFiles", sendSelectedFiles));
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
