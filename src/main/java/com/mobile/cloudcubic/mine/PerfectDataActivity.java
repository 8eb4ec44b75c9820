/*
 * Shows and edits the signed-in user's profile. On creation it fetches the current data with a
 * GET, then fills the text fields, the sex radio buttons, the avatar and a grid of business-card
 * images. On the submit action it uploads files and posts the edited fields. Submission is a chain
 * of network callbacks keyed by integer tags: avatar upload (20840), then either a card upload
 * (291) or reuse of the server card paths, then the profile update POST (20872). The field title
 * doubles as a mode flag for the card grid, and the field type blocks a second submission while a
 * chain is running.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * (完善个人资料)
 */

public class PerfectDataActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Bind fills each of these inputs from the profile response, and setloadpath reads each of
     * them back into the update request.
     */
    private EditText pername_text, identcode_ed, zhenname_ed, numshen_ed, gongz_ed, address_ed, birthday_ed, city_ed, occupation_ed, happy_ed, introduces_ed;
    private RelativeLayout caput_rela, card_rela;
    private RadioGroup radio_groupSex;
    private RadioButton raButtononeSex, raButtontwoSex;


    private LinearLayout updatetitle;
    private SimpleDraweeView perfecttitle_pics;
    private GridView photo_grid_view;
    private ImageView pai_photo;
    /**
     * Emptied and set to null in onDestroy.
     */
    private List<Object> gallPics;

    private int photo_num;
    /**
     * Submission guard: 1 lets onIntentClick start the upload chain and 0 means a chain is
     * running. It returns to 1 when the update request answers, or when the avatar, card or update
     * request fails.
     */
    private int type = 1;
    /**
     * Sex value posted as "sex". Bind seeds it from the server, and the radio listener then
     * overwrites it with "男" or "女".
     */
    private String sexList;

    /**
     * The content of cardList depends on title: picked local file paths in "图片预览" mode, server
     * paths in "名片预览" mode.
     */
    private ArrayList<String> cardList, portraitList; //包工头(名片)，个人头像
    private Bitmap upbitmap, cardbitmap;
    /**
     * Grid mode flag as well as a title. "图片预览" means the cards are local files still to be
     * uploaded, and "名片预览" means they were loaded from the server.
     */
    private String title = "图片预览"; //保存标题
    /**
     * Raw response of the avatar upload, stored in onSuccess and posted as "avatars".
     */
    private String loadBitmap = "";
    /**
     * Position of the last tapped grid cell; the action-sheet callbacks read it later, when the
     * user picks an item.
     */
    private int posiPic;
    private static final int SCALE = 5;
    private ArrayList<PicsItems> thedatas;
    private static final String IMAGE_FILE_LOCATION = "file:///" + Environment.getExternalStorageDirectory().getPath() + "/clipTemp.jpg";//temp file
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    /**
     * Request code of the card selector. The same number is used as the network tag of the card
     * upload, which onSuccess and onFailure match separately.
     */
    private final int UPPICS_CODE = 291;

    private boolean showPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        portraitList = new ArrayList<>();
        cardList = new ArrayList<>();
        gallPics = new ArrayList<>();
        // Prompt is shown unless the caller passes "n" as false.
        showPrompt = getIntent().getBooleanExtra("n", true);
        if (showPrompt)
            DialogBox.alert(this, "请完善个人资料");
        // Views must be bound before the visibility switch and the listener setup below, which use
        // them.
        init();
        // The card section is shown only when Utils.cloudreg is 1.
        if (Utils.cloudreg == 1)
            card_rela.setVisibility(View.VISIBLE);
        else
            card_rela.setVisibility(View.GONE);
        setOperationContent("提交");
        caput_rela.setOnClickListener(this);
        updatetitle.setOnClickListener(this);
        pai_photo.setOnClickListener(this);
        photo_grid_view.setOnItemClickListener(this);

        // Keeps sexList in step with the radio buttons; checking a button from Bind also fires
        // this.
        radio_groupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup omradioGroup, int op_id) {
                if (raButtononeSex.getId() == op_id) {
                    sexList = "男";
                }
                if (raButtontwoSex.getId() == op_id) {
                    sexList = "女";
                }
            }
        });

        // The response arrives in onSuccess under tag 357 and goes to Bind, which also seeds
        // cardList and title.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 357, this);
    }

    /***
     * 初始化控件
     **/
    private void init() {
        updatetitle = (LinearLayout) findViewById(R.id.updatetitle_pics);
        pername_text = (EditText) findViewById(R.id.pername_text);
        radio_groupSex = (RadioGroup) findViewById(R.id.radio_groupsex);
        raButtononeSex = (RadioButton) findViewById(R.id.radio_anonysex);
        raButtontwoSex = (RadioButton) findViewById(R.id.radio_realsex);
        perfecttitle_pics = (SimpleDraweeView) findViewById(R.id.perfecttitle_pics);
        identcode_ed = (EditText) findViewById(R.id.identcode_ed);
        zhenname_ed = (EditText) findViewById(R.id.zhenname_ed);
        numshen_ed = (EditText) findViewById(R.id.numshen_ed);
        gongz_ed = (EditText) findViewById(R.id.gongz_ed);
        address_ed = (EditText) findViewById(R.id.address_ed);
        birthday_ed = (EditText) findViewById(R.id.birthday_ed);
        city_ed = (EditText) findViewById(R.id.city_ed);//所在城市
        occupation_ed = (EditText) findViewById(R.id.occupation_ed);
        happy_ed = (EditText) findViewById(R.id.happy_ed);
        introduces_ed = (EditText) findViewById(R.id.introduces_ed);
        caput_rela = (RelativeLayout) findViewById(R.id.caput_rela);
        card_rela = (RelativeLayout) findViewById(R.id.card_rela);
        pai_photo = (ImageView) findViewById(R.id.pai_photo);
        photo_grid_view = (GridView) findViewById(R.id.photo_grid_view);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_perfectdata_main);
    }

    @Override
    protected String setTitleString() {
        return "用户资料";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Starts only when no submission is running; onSuccess and onFailure set type back to 1.
        if (type == 1) {
            type = 0;
            setLoadingDiaLog(true);
            if (portraitList.size() > 0) setLoadingContent("上传头像中");
            // The avatar upload is issued even when portraitList is empty. Its response becomes
            // loadBitmap and drives the next step in onSuccess.
            _Volley().volleyUpload(portraitList, 20840, this);//上传头像
        }
        // Set on every press, including presses ignored because a submission is already running.
        Utils.MAIN_USER = 1;
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The avatar upload has finished; the next step depends on where the card paths come from.
        if (tag == 20840) {
            loadBitmap = result;
            // Local-file mode: the picked card files still have to be uploaded, and the upload
            // response becomes the card path.
            if (title.equals("图片预览")) {
                setLoadingContent("上传名片中");
                _Volley().volleyUpload(cardList, 291, this);
            } else if (title.equals("名片预览")) {
                // Server mode: the existing paths are joined with commas, for example
                // ["a.jpg","b.jpg"] gives "a.jpg,b.jpg". An empty list gives an empty string.
                String cardPaths = "";
                for (int i = 0; i < cardList.size(); i++) {
                    if (cardPaths.equals("")) {
                        cardPaths = String.valueOf(cardList.get(i));
                    } else {
                        cardPaths = cardPaths + "," + String.valueOf(cardList.get(i));
                    }
                }
                setloadpath(cardPaths);
            }
        } else if (tag == 291) {
            // The card upload response is passed on unchanged as businessCardUrl.
            setloadpath(result);
        } else if (tag == 20872) {
            setLoadingDiaLog(false);
            JSONObject dataJson = Utils.jsonIsTrue(result);
            // Both outcomes show the server message and re-enable submission.
            if (dataJson.getIntValue("status") == 200) {
                DialogBox.alert(this, dataJson.getString("msg"));
                type = 1;
            } else {
                DialogBox.alert(this, dataJson.getString("msg"));
                type = 1;
            }
        } else if (tag == 357) {
            setLoadingDiaLog(false);
            Bind(result);
        }
    }


    @Override
    public void onFailure(Object error, int tag) {
        // Every failure hides the loading dialog. Failures of the three submission requests also
        // re-enable the submit action, while a failed profile load only shows a toast.
        setLoadingDiaLog(false);
        if (tag == 20840) {
            type = 1;
            ToastUtils.showShortToast(this, "头像上传失败，请重试！");
        } else if (tag == 291) {
            type = 1;
            ToastUtils.showShortToast(this, "名片上传失败，请重试！");
        } else if (tag == 20872) {
            type = 1;
            ToastUtils.showShortToast(PerfectDataActivity.this, Config.RequestFailure);
        } else if (tag == 357) {
            ToastUtils.showShortToast(PerfectDataActivity.this, Config.RequestFailure);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View and, int position, long id) {
        // Stored in a field because the action-sheet callbacks run later and read it then.
        posiPic = position;
        // Local cards get a delete/preview sheet for the tapped item.
        if (title.equals("图片预览")) {
            picFind();
        } else if (title.equals("名片预览")) {
            // Server cards open the full set in PhotoViewActivity, starting at the tapped position
            // and passing title as the viewer title.
            thedatas = new ArrayList<PicsItems>();
            //查看图片详情
            for (int i = 0; i < cardList.size(); i++) {
                PicsItems thedata = new PicsItems();
                thedata.setImg_url(String.valueOf(cardList.get(i)));
                thedatas.add(thedata);
            }
            Intent intent = new Intent(this, PhotoViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position", posiPic);//传当前选择位置
            bundle.putString("title", title);
            intent.putExtra("data", bundle);
            intent.putExtra("img_data", thedatas);//传集合类
            this.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.caput_rela:
                // Opens ShowCodeActivity with "num" set to 2 in the "data" bundle.
                Intent intent = new Intent(PerfectDataActivity.this, ShowCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 2);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;
            case R.id.pai_photo:
                // In server mode the camera icon first asks to discard the loaded cards. In local
                // mode it opens the selector with the current files preselected and a cap of 2.
                if (title.equals("名片预览")) {
                    deleteFind();
                } else if (title.equals("图片预览")) {
                    Intent intent1 = new Intent(PerfectDataActivity.this, ImagesSelectorActivity.class);
                    // max number of images to be selected
                    intent1.putExtra("selector_max_image_number", 2);
                    // min size of image which will be shown; to filter tiny images (mainly icons)
                    intent1.putExtra("selector_min_image_size", 100000 * 1);
                    // show camera or not
                    intent1.putExtra("selector_show_camera", true);
                    // pass current selected images as the initial value
                    intent1.putStringArrayListExtra("selector_initial_selected_list", cardList);
                    // start the selector
                    startActivityForResult(intent1, UPPICS_CODE);
                }
                break;
            case R.id.updatetitle_pics://更换头像
                // Avatar selector: one image, no preselection, with the result handled under
                // request code 732.
                Intent intent2 = new Intent(PerfectDataActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent2.putExtra("selector_max_image_number", 1);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent2.putExtra("selector_min_image_size", 100000 * 1);
                // show camera or not
                intent2.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent2.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                // start the selector
                startActivityForResult(intent2, 732);
                break;
        }
    }

    /***
     * 名片（是否重新上传）
     **/
    private void deleteFind() {
        // Confirming replaces cardList with a new empty list, shows it in local-file mode and
        // switches title back, so the next tap on the camera icon opens the selector.
        new ActionSheetDialog(PerfectDataActivity.this).builder().setTitle("是否重新上传名片")
                .setCancelable(true).setCanceledOnTouchOutside(true).
                addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                cardList = new ArrayList<String>();
                                photo_grid_view.setAdapter(new GalleryAdapter(PerfectDataActivity.this, cardList, R.layout.mine_cardbusiness_item, 1));
                                title = "图片预览";
                            }
                        }).show();
    }

    private void picFind() {
        // Sheet for the locally picked card at posiPic: delete removes that entry and rebuilds the
        // grid, and preview opens only that image.
        new ActionSheetDialog(PerfectDataActivity.this).builder().setTitle("选择的照片").setCancelable(true).setCanceledOnTouchOutside(true).
                addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Removing by index shifts the later cards down one place; the
                                // grid then gets a new adapter on the shortened list.
                                cardList.remove(posiPic);
                                try {
                                    photo_grid_view.setAdapter(new GalleryAdapter(PerfectDataActivity.this, cardList, R.layout.mine_cardbusiness_item, 1));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //查看图片详情
                        ArrayList<PicsItems> thedatas = new ArrayList<PicsItems>();
                        PicsItems thedata = new PicsItems();
                        thedata.setImg_url(cardList.get(posiPic));
                        thedatas.add(thedata);
                        Intent intent = new Intent(PerfectDataActivity.this, PhotoViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);//传当前选择位置
                        bundle.putString("title", "预览");
                        intent.putExtra("data", bundle);
                        intent.putExtra("img_data", thedatas);//传集合类
                        PerfectDataActivity.this.startActivity(intent);
                        PerfectDataActivity.this.overridePendingTransition(0, 0);
                    }
                }).show();
    }

    /****
     * 绑定信息
     ***/
    public void Bind(String result) {
        // On status 200 it copies each field into its view and collects the card paths; otherwise
        // it shows the server message.
        JSONObject dataJson = Utils.jsonIsTrue(result);
        if (dataJson.getIntValue("status") == 200) {
            String avatars = dataJson.getString("Avatars");
            String birthday = dataJson.getString("BirthdayTime");
            String realName = dataJson.getString("RealName");
            String homeAddress = dataJson.getString("HomeAddress");
            String uidCard = dataJson.getString("UidCard");
            String signature = dataJson.getString("signature");
            String workUnit = dataJson.getString("WorkUnit");
            String city = dataJson.getString("city");//所在城市
            String job = dataJson.getString("job");
            String hobby = dataJson.getString("hobby");
            String introduce = dataJson.getString("introduce");
            String sex = dataJson.getString("sex");
            String nickname = dataJson.getString("nickname");
            sexList = sex;
            // imgPath holds a JSON array as a string. Each element is re-parsed as an object, and
            // only non-empty "path" values are kept; for example [{"path":"a.jpg"},{"path":""}]
            // adds just "a.jpg".
            JSONArray sonJson = JSON.parseArray(dataJson.getString("imgPath"));
            if (sonJson != null && sonJson.size() > 0) {
                for (int i = 0; i < sonJson.size(); i++) {
                    JSONObject ob = JSON.parseObject(sonJson.get(i).toString());
                    if (ob != null) {
                        String path = ob.getString("path");
                        if (path != null && !path.equals("")) {
                            // Appended to whatever cardList already holds.
                            cardList.add(path);//名片信息
                        }
                    }
                }
            }
            DraweeUtils.showNetWork(Utils.getImageFileUrl(avatars),perfecttitle_pics);
            // Any loaded card switches the grid to server mode, so taps preview the cards instead
            // of offering delete.
            if (cardList.size() > 0) title = "名片预览";
            // Mode 2 makes the adapter load each path through ImagerLoaderUtil rather than as a
            // local file.
            photo_grid_view.setAdapter(new GalleryAdapter(PerfectDataActivity.this, cardList, R.layout.mine_cardbusiness_item, 2));
            // The "" + concatenation turns a missing (null) field into the text "null".
            pername_text.setText("" + nickname);
            // Any value other than "男" checks the second button.
            if (sex.equals("男")) {
                raButtononeSex.setChecked(true);
            } else {
                raButtontwoSex.setChecked(true);
            }
            identcode_ed.setText("" + signature);
            zhenname_ed.setText("" + realName);
            numshen_ed.setText("" + uidCard);
            gongz_ed.setText("" + workUnit);
            address_ed.setText("" + homeAddress);
            birthday_ed.setText("" + birthday);
            city_ed.setText("" + city);
            occupation_ed.setText("" + job);
            happy_ed.setText("" + hobby);
            introduces_ed.setText("" + introduce);
        } else {
            DialogBox.alert(PerfectDataActivity.this, dataJson.getString("msg"));
        }
    }


    /***
     * 上传照片
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {//选择头像
            if (resultCode == RESULT_OK) {
                // The selector returns its full selection, which replaces portraitList; only the
                // first entry is previewed.
                portraitList = data.getStringArrayListExtra("selector_results");
                if (portraitList.size() > 0) {
                    File temp = new File(portraitList.get(0));
                    // Falls back to the default portrait drawable when the selected file does not
                    // exist.
                    final Uri uri = temp.exists() ? Uri.fromFile(temp) : FileUtils.getUriByResId(R.drawable.userhead_portrait);
                    DraweeUtils.showThumb(uri, perfecttitle_pics);
                }
            }
        } else if (requestCode == 3) {//裁剪结果
            if (resultCode == RESULT_OK) {
                // Appends the crop file path; the preview below still shows the list's first
                // entry.
                portraitList.add(IMAGE_FILE_LOCATION.replace("file:///", ""));
                File temp = new File(portraitList.get(0));
                final Uri uri = temp.exists() ? Uri.fromFile(temp) : FileUtils.getUriByResId(R.drawable.userhead_portrait);
                DraweeUtils.showThumb(uri, perfecttitle_pics);
            }
        } else if (requestCode == UPPICS_CODE) {//上传名片
            if (resultCode == RESULT_OK) {
                // The selection replaces cardList. title is not changed, so the grid stays in
                // local-file mode and the cards are uploaded on submit.
                cardList = data.getStringArrayListExtra("selector_results");
                photo_grid_view.setAdapter(new GalleryAdapter(PerfectDataActivity.this, cardList, R.layout.mine_cardbusiness_item, 1));
            }
        }
    }

    /**
     * Starts the system crop action for a square 600x600 JPEG. The image is written to imageUri
     * instead of being returned in the Intent, and the result comes back as request code 3.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600); // 输出图片大小
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 3);
    }


    /**
     * 提交开始上传照片路径
     */
    public void setloadpath(String cardpath) {
        // Final step of submission: reads every field as currently typed and posts it with the
        // avatar upload response and the given card path. The reply arrives in onSuccess under tag
        // 20872.
        setLoadingContent("数据提交中");
        String nickName = pername_text.getText().toString();
        String signature = identcode_ed.getText().toString();
        String realName = zhenname_ed.getText().toString();
        String uidCard = numshen_ed.getText().toString();
        String homeAddress = address_ed.getText().toString();
        String workUnit = gongz_ed.getText().toString();
        String birthdayTime = birthday_ed.getText().toString();

        String city = city_ed.getText().toString();//所在城市
        String job = occupation_ed.getText().toString();//职业
        String hobby = happy_ed.getText().toString();//爱好
        String introduce = introduces_ed.getText().toString();//介绍

        Map<String, String> map = new HashMap<String, String>();
        map.put("nickName", nickName);
        map.put("sex", sexList);
        map.put("signature", signature);
        map.put("realName", realName);
        map.put("uidCard", uidCard);
        map.put("homeAddress", homeAddress);
        map.put("workUnit", workUnit);
        map.put("birthdayTime", birthdayTime);
        map.put("city", city);
        map.put("job", job);
        map.put("hobby", hobby);
        map.put("introduce", introduce);
        map.put("avatars", loadBitmap);
        map.put("businessCardUrl", cardpath);
        // Values go as POST form fields under the keys set above.
        _Volley().volleyStringRequest_POST("/mobileHandle/users/UsersInfo.ashx?action=update", 20872, map, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled only if it was set and not already recycled.
        if (upbitmap != null && !upbitmap.isRecycled()) {
            upbitmap.recycle();
        }
        if (cardbitmap != null && !cardbitmap.isRecycled()) {
            cardbitmap.recycle();
        }
        // Runs after super.onDestroy, so the list is emptied and released last.
        gallPics.clear();
        gallPics = null;
    }

    /**
     * 照片适配器
     */
    private class GalleryAdapter extends BaseAdapter {
        /**
         * Assigned by reference in the constructor, so the adapter shows the very list it was
         * built with.
         */
        private List<String> items;
        private LayoutInflater inflater;
        private Context mContext;
        private int resourceId;
        private int num;

        public GalleryAdapter(Context context, List<String> items, int resource, int num) {
            mContext = context;
            this.items = items;
            this.resourceId = resource;
            this.num = num;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One grid cell per path; an empty list shows an empty grid.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, which is enough for a list that is rebuilt rather than
            // edited in place.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the image view only for new cells; recycled cells reuse the
            // holder from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.gallery_item_img = (SimpleDraweeView) convertView.findViewById(R.id.gallery_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (num == 1) {
                // A missing file shows default_image instead of a broken thumbnail.
                final File temp = new File(String.valueOf(getItem(position)));
                DraweeUtils.showThumb(temp.exists() ? Uri.fromFile(temp) : FileUtils.getUriByResId(R.drawable.default_image), holder.gallery_item_img);
            } else if (num == 2) {
                // ic_launcher is the placeholder passed to ImagerLoaderUtil for network cards.
                ImagerLoaderUtil.getInstance(holder.gallery_item_img.getContext()).displayMyImage(String.valueOf(getItem(position)), holder.gallery_item_img, R.drawable.ic_launcher);
            }
            return convertView;
        }

        /**
         * Caches the image view so getView avoids findViewById on recycled cells.
         */
        class ViewHolder {
            SimpleDraweeView gallery_item_img;
        }
    }
}
