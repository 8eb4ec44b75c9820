// Stand-in for the image picker of the multiple-images-selector fork (com.zfdang.multiple_images_selector):
// lists the device's pictures (media store, optionally one folder), lets the user tick up to
// "selector_max_image_number" of them or take a photo, and returns the paths in "selector_results".
package com.zfdang.multiple_images_selector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Builds its screen in code: a top bar with back, folder name and a done counter sits over a
 * three-column grid. When showCamera is set, the grid's first cell is a camera tile, so grid
 * positions map to shownImages shifted by one. onCreate reads the limits and any preselected paths
 * from the intent, loads allImages once from the media store, and showFolder filters them into
 * shownImages; refreshDone then redraws the counter and the grid. Tapping a picture toggles it in
 * selected and refuses new ones beyond maxNumber. A photo the camera writes into a non-empty
 * tempFile passes onPhotoTaken, is appended, and ends the screen at once with RESULT_OK, as the
 * done button does; back returns RESULT_CANCELED.
 */
public class ImagesSelectorActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String SELECTOR_MAX_IMAGE_NUMBER = "selector_max_image_number";
    public static final String SELECTOR_MIN_IMAGE_SIZE = "selector_min_image_size";
    public static final String SELECTOR_SHOW_CAMERA = "selector_show_camera";
    public static final String SELECTOR_INITIAL_SELECTED_LIST = "selector_initial_selected_list";
    public static final String SELECTOR_RESULTS = "selector_results";
    private static final int CAMERA_REQUEST_CODE = 694;

    protected int maxNumber = 9;
    protected int minSize = 0;
    protected boolean showCamera = true;
    protected final ArrayList<String> selected = new ArrayList<String>();
    protected final List<String> allImages = new ArrayList<String>();
    protected final List<String> shownImages = new ArrayList<String>();
    protected File tempFile;
    private TextView doneTx;
    private TextView folderTx;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxNumber = intent.getIntExtra(SELECTOR_MAX_IMAGE_NUMBER, 9);
        minSize = intent.getIntExtra(SELECTOR_MIN_IMAGE_SIZE, 0);
        showCamera = intent.getBooleanExtra(SELECTOR_SHOW_CAMERA, true);
        ArrayList<String> initial = intent.getStringArrayListExtra(SELECTOR_INITIAL_SELECTED_LIST);
        if (initial != null) {
            selected.addAll(initial);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        folderTx = barText("全部图片");
        folderTx.setOnClickListener(this);
        doneTx = barText("");
        doneTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResults();
            }
        });
        bar.addView(back);
        bar.addView(folderTx, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(doneTx);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadImages();
        showFolder(null);
    }

    private TextView barText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        tv.setPadding(30, 30, 30, 30);
        return tv;
    }

    /** Pictures of the media store at least minSize bytes big, newest first. */
    protected void loadImages() {
        allImages.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.SIZE + ">=?", new String[]{String.valueOf(minSize)},
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    allImages.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the pictures of one folder, or all of them when folder is null. */
    protected void showFolder(String folder) {
        shownImages.clear();
        for (String path : allImages) {
            if (folder == null || folder.equals(new File(path).getParent())) {
                shownImages.add(path);
            }
        }
        folderTx.setText(folder == null ? "全部图片" : new File(folder).getName());
        refreshDone();
    }

    private void refreshDone() {
        doneTx.setText("完成(" + selected.size() + "/" + maxNumber + ")");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        LinkedHashSet<String> folders = new LinkedHashSet<String>();
        for (String path : allImages) {
            folders.add(new File(path).getParent());
        }
        final List<String> folderList = new ArrayList<String>(folders);
        String[] names = new String[folderList.size() + 1];
        names[0] = "全部图片";
        for (int i = 0; i < folderList.size(); i++) {
            names[i + 1] = new File(folderList.get(i)).getName();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showFolder(which == 0 ? null : folderList.get(which - 1));
            }
        }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (showCamera && position == 0) {
            launchCamera();
            return;
        }
        String path = shownImages.get(showCamera ? position - 1 : position);
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxNumber) {
            Toast.makeText(this, "最多只能选择" + maxNumber + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        refreshDone();
    }

    protected void launchCamera() {
        if (selected.size() >= maxNumber) {
            Toast.makeText(this, "最多只能选择" + maxNumber + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            tempFile = FileUtils.createTmpFile(this);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", tempFile);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(tempFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(this, "无法启动相机！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA_REQUEST_CODE || tempFile == null) {
            return;
        }
        if (resultCode == RESULT_OK && tempFile.length() > 0) {
            onPhotoTaken(tempFile);
            selected.add(tempFile.getAbsolutePath());
            returnResults();
        } else {
            tempFile.delete();
        }
    }

    /** Hook for a photo just taken, before it joins the results. */
    protected void onPhotoTaken(File file) {
    }

    protected void returnResults() {
        Intent data = new Intent();
        data.putStringArrayListExtra(SELECTOR_RESULTS, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownImages.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() / 3;
            FrameLayout cell = new FrameLayout(ImagesSelectorActivity.this);
            cell.setLayoutParams(new AbsListViewParams(size > 0 ? size : 300));
            TextView mark = new TextView(ImagesSelectorActivity.this);
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            if (showCamera && position == 0) {
                cell.setBackgroundColor(Color.DKGRAY);
                mark.setText("拍照");
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            String path = shownImages.get(showCamera ? position - 1 : position);
            ImageView image = new ImageView(ImagesSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageURI(Uri.fromFile(new File(path)));
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (selected.contains(path)) {
                mark.setText("✓");
                mark.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return cell;
        }
    }

    private static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
        AbsListViewParams(int size) {
            super(ViewGroup.LayoutParams.MATCH_PARENT, size);
        }
    }
}
