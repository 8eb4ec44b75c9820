/*
 * A chat-style input bar that combines a MessageEditText, an emoji panel, a grid of picked photos,
 * and buttons for adding photos or mentioning people. init inflates the layout, wires the click,
 * text and touch listeners, and binds the shared photos list to a GrayImgAdapter so that the grid
 * shows whatever that list holds. The buttons start other screens on the host Activity with
 * request codes 732 and 10001. The host must pass those results into onActivityForResult, which
 * fills the photo grid or inserts an @mention. The host is also expected to route its touch and
 * key events through TouchEvent and keyDown, and to register a send listener before send can be
 * tapped.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.pick.PickGroupActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.GrayImgAdapter;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InputView extends LinearLayout implements View.OnClickListener, TextWatcher, GrayImgAdapter.OnDeleteListenner {
    private OnInputSendListenner onInputSendListenner;
    /**
     * Filled by casting the constructor's Context in init, so this view only works when inflated
     * with an Activity. That Activity starts every picker for a result, receives its window
     * touches and is finished by keyDown.
     */
    private Activity context;
    private InputMethodManager manager;
    private MessageEditText mInputView;
    private TextView sendView;
    // emoji
    private boolean isShowEmoji;
    /**
     * emojiView toggles the emoji panel, addView opens the image selector, and addFriend opens a
     * person picker. All three are dispatched through onClick.
     */
    private View emojiView, addView, addFriend;

    private ViewGroup emojiGroup;
    private GrayImgAdapter mAdapter;
    /**
     * Paths of the picked images. The list is passed to mAdapter at construction and is never
     * reassigned; it is only cleared, filled or edited in place.
     */
    private ArrayList<String> photos;
    private View windowView;
    private PopupWindow popupWindow;
    private ArrayList<String> imgs;
    private int index;
    private GridView scrollView;
    private View triangleBg, input_rl;
    /**
     * Request code given by startPhotos to both the gallery chooser and the camera.
     * onActivityForResult has no branch for it, so those results are not handled there.
     */
    private final static int SELECT_PICTURE = 33;
    private List<String> persons;
    private List<Integer> indexs;//一个隐藏位置
    private String[] names = new String[]{"相册选择", "拍照"};
    /**
     * Set by setShowAddFriend and passed to whichever picker left_add_friend opens.
     */
    private int projectId;

    public InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.context = (Activity) context;
        manager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 替换视图
        View inputView = inflate(this.context, R.layout.widget_input_view_progress, this);
        View inputContent = findViewById(R.id.edit_input_text);

        emojiView = inputView.findViewById(R.id.emoji_view);
        emojiGroup = (ViewGroup) inputView.findViewById(R.id.emoji_frame_view);
        addView = inputView.findViewById(R.id.orther_view);
        addFriend = inputView.findViewById(R.id.left_add_friend);
        mInputView = (MessageEditText) inputView.findViewById(R.id.edit_input_text);
        input_rl = inputView.findViewById(R.id.input_rl);
        sendView = (TextView) inputView.findViewById(R.id.send_view);
        // init runs from the constructor before the first layout, so widening the row's existing
        // params to the screen width in pixels takes effect without a layout request.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) input_rl.getLayoutParams();
        linearParams.width = getResources().getDisplayMetrics().widthPixels;
        isShowEmoji = false;
        emojiView.setTouchDelegate(new TouchDelegate(new Rect(10, 10, 10, 10), emojiView));
        indexs = new ArrayList<>();
        persons = new ArrayList<>();
        emojiView.setOnClickListener(this);
        addView.setOnClickListener(this);
        addFriend.setOnClickListener(this);
        mInputView.addTextChangedListener(this);
        // On finger lift in the text field, an open emoji panel is closed and its flag is reset,
        // so the next emoji tap opens it again. Returning false lets the EditText still handle the
        // touch itself.
        mInputView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (emojiGroup.isShown()) {
                        emojiGroup.setVisibility(GONE);
                        emojiView.setBackgroundResource(R.mipmap.icon_all_inputview_expression);
                        isShowEmoji = false;
                    }
                }
                return false;
            }
        });
        sendView.setOnClickListener(this);

        photos = new ArrayList<>();
        scrollView = (GridView) inputView.findViewById(R.id.grid_view);
        mAdapter = new GrayImgAdapter(this.context, photos);
        scrollView.setAdapter(mAdapter);

        triangleBg = inputView.findViewById(R.id.triangle_bg);
        // Delete taps inside the grid come back through OnItemDelete.
        mAdapter.setDeleteListenner(this);
    }

    /**
     * Decides which picker left_add_friend opens: 3, the default, opens PickGroupActivity, and any
     * other value opens XZPersonnelActivity with the value passed as "num".
     */
    public void setCheckType(int checkType) {
        choiseType = checkType;
    }

    /**
     * Also stores the projectId that both person pickers receive, so call it before the add-friend
     * button can be tapped.
     */
    public void setShowAddFriend(boolean isShow, int projectId) {
        if (isShow) {
            addFriend.setVisibility(VISIBLE);
        } else {
            addFriend.setVisibility(GONE);
        }
        this.projectId = projectId;
    }

    /**
     * 设置是否显示添加项
     *
     * @param isShow
     */
    public void setShowAddMore(boolean isShow) {
        if (isShow) {
            addView.setVisibility(VISIBLE);
        } else {
            addView.setVisibility(GONE);
        }
    }

    /**
     * 处理点击之外事件，需要在外部触发该事件/或者点击之外的id
     *
     * @param ev
     * @return
     */
    public boolean TouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected here. Every other action goes first to the Activity window
        // and then to this view's onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // isShouldHideInput returns true for a point outside the view. A touch inside the text
            // field closes the emoji panel and resets both button icons.
            if (isShouldHideInput(ev, mInputView)) {
                if (manager != null) {
                    manager.isActive();
                }
            } else {
                isShowEmoji = false;
                emojiGroup.setVisibility(GONE);
                emojiView.setBackgroundResource(R.mipmap.icon_all_inputview_expression);
                addView.setBackgroundResource(R.mipmap.icon_all_inputview_more);
            }

            // A touch anywhere outside the whole bar empties the photo list and hides the grid and
            // its pointer.
            if (isShouldHideInput(ev, this)) {
                emojiView.setBackgroundResource(R.mipmap.icon_all_inputview_expression);
                scrollView.setVisibility(View.GONE);
                triangleBg.setVisibility(View.GONE);
                photos.clear();
            }

            // Any touch that misses the add-friend button hides the keyboard.
            if (!isShouldHideInput(ev, addFriend)) {
                if (manager != null) {
                    manager.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
                }
            }

            if (emojiGroup.getVisibility() == VISIBLE) {
                // The emoji panel closes only when the touch misses all three of the panel, the
                // input row and the photo grid.
                if (isShouldHideInput(ev, emojiGroup) && isShouldHideInput(ev, input_rl) && isShouldHideInput(ev, scrollView)) {
                    if (scrollView.getVisibility() == View.VISIBLE) {
                        hideGraphic();
                    }
                    isShowEmoji = false;
                    emojiGroup.setVisibility(GONE);
                    emojiView.setBackgroundResource(R.mipmap.icon_all_inputview_expression);
                    addView.setBackgroundResource(R.mipmap.icon_all_inputview_more);
                    System.gc();
                }
            }

            // The down event continues through normal dispatch only when the input manager reports
            // inactive and neither panel is showing. Otherwise returning true consumes it.
            if (!manager.isActive() && emojiGroup.getVisibility() != VISIBLE && scrollView.getVisibility() != View.VISIBLE) {
                return super.dispatchTouchEvent(ev);
            }
            return true;
        }
        if (context.getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断触摸点是否在View上
     *
     * @param event
     * @param view
     * @return
     */
    private boolean isShouldHideInput(MotionEvent event, View view) {
        // Compares the event's X and Y with the view's window position, so the result only fits
        // events whose coordinates are window-relative. The comparisons are strict, so edge points
        // count as outside, and a null view counts as outside. Example: a view at (0, 100) sized
        // 200x50 gives false for (10, 120) but true for (0, 120).
        if (view != null) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1];
            int bottom = top + view.getHeight(), right = left + view.getWidth();
            if (event.getX() > left && event.getY() > top && event.getX() < right && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    public void setSendListenner(OnInputSendListenner onInputSendListenner) {
        this.onInputSendListenner = onInputSendListenner;
    }

    public String getContent() {
        return mInputView.getText().toString();
    }

    public EditText getEditText() {
        return mInputView;
    }

    /**
     * Each call rebuilds the persons field, so the returned list holds only the keys currently
     * in the text field.
     */
    public List<String> getPerson() {
        persons = new ArrayList<>();
        // Each map's "key" entry is cast to String, so a value of another type throws
        // ClassCastException, and a map without that key adds null.
        List<Map<String, Object>> list = mInputView.getPersons();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = list.get(i);
            String key = (String) map.get("key");
            persons.add(key);
            Log.i("TAG", "要传入的ID:" + key);
        }
        return persons;
    }

    /**
     * 选择或拍摄图片
     *
     * @param stype
     */
    public void startPhotos(int stype) {
        // stype 1 opens a chooser for any openable image and 2 opens the camera. Both report back
        // with SELECT_PICTURE, and any other value does nothing.
        switch (stype) {
            case 1:
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                intent1.setType("image/*");
                Intent intent2 = Intent.createChooser(intent1, "选择图片");
                context.startActivityForResult(intent2, SELECT_PICTURE);
                break;
            case 2:
                Intent intent3 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                context.startActivityForResult(intent3, SELECT_PICTURE);
                break;
        }
    }

    /**
     * 添加图片后弹出画板隐藏
     */
    public void hideGraphic() {
        // Clears the list without notifying mAdapter, so a caller that needs the grid redrawn must
        // call notifyDataSetChanged itself, as the send branch does.
        photos.clear();
        index = 0;
        scrollView.setVisibility(View.GONE);
        triangleBg.setVisibility(View.GONE);
    }

    public void setResults(ArrayList<String> paths) {
        // Replaces the list rather than appending to it, because onClick launches the selector
        // with the current list as its initial selection. A null paths list throws.
        photos.clear();
        for (int i = 0; i < paths.size(); i++) {
            photos.add(paths.get(i));
        }
        scrollView.setVisibility(VISIBLE);
        triangleBg.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emoji_view:
                // tab records which of the two buttons was used last (0 for emoji, 1 for more).
                // Switching from one to the other resets the other button's icon.
                if (tab == 1) {
                    addView.setBackgroundResource(R.mipmap.icon_all_inputview_more);
                    tab = 0;
                }
                // The emoji panel opens with the keyboard hidden, and the flag flips after either
                // branch.
                if (!isShowEmoji) {
                    emojiGroup.setVisibility(View.VISIBLE);
                    emojiView.setBackgroundResource(R.mipmap.icon_all_inputview_expression);
                    if (manager != null) {
                        if (manager.isActive()) {
                            manager.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
                        }
                    }
                } else {
                    emojiGroup.setVisibility(View.GONE);
                    emojiView.setBackgroundResource(R.mipmap.icon_all_inputview_expression);
                }
                isShowEmoji = !isShowEmoji;
                break;
            case R.id.orther_view:
                if (tab == 0) {
                    emojiView.setBackgroundResource(R.mipmap.icon_all_inputview_expression);
                    tab = 1;
                }
                // The selector starts only while fewer than maxNum (9) photos are picked; at
                // exactly 9 a toast is shown instead. Request code 732 brings the chosen paths
                // back through onActivityForResult into setResults.
                if (photos.size() == maxNum) {
                    ToastUtils.showShortToast(context, "最多添加" + maxNum + "张");
                } else {
                    Intent intent = new Intent(getContext(), WaterMarkImagesSelectorActivity.class);
                    intent.putExtra("selector_max_image_number", maxNum);
                    intent.putExtra("selector_min_image_size", 100000);
                    intent.putExtra("selector_show_camera", true);
                    intent.putStringArrayListExtra("selector_initial_selected_list", photos);
                    context.startActivityForResult(intent, 732);
                }
                break;
            case R.id.left_add_friend:
                // Both pickers report back with request code 10001, which onActivityForResult
                // turns into a mention.
                if (choiseType == 3) {
                    Intent intent1 = new Intent(context, PickGroupActivity.class);
                    intent1.putExtra("projectId", projectId);
                    context.startActivityForResult(intent1, 10001);
                } else {
                    Intent inten = new Intent(context, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", choiseType);
                    bundle.putInt("id", projectId);
                    inten.putExtra("data", bundle);
                    context.startActivityForResult(inten, 10001);
                }
                break;
            case R.id.send_view:
                if (emojiGroup.getVisibility() == View.VISIBLE) {
                    emojiGroup.setVisibility(View.GONE);
                }
                // setSendListenner must have been called first. A copy of the photos is handed
                // over, then the photos and the text are cleared.
                onInputSendListenner.inputSendListenner(mInputView.getText().toString(), getPerson(), new ArrayList<>(photos));
                mInputView.setText("");
                hideGraphic();
                mAdapter.notifyDataSetChanged();
                break;
            // Cases 1 and 2 match views whose id is the literal 1 or 2. Each calls startPhotos
            // with that same type.
            case 1:
                if (photos.size() < 9) {
                    startPhotos(1);
                } else {
                    ToastUtils.showShortToast(context, "当前最多只能一次上传9张");
                }
                break;
            case 2:
                if (photos.size() < 5) {
                    startPhotos(2);
                } else {
                    ToastUtils.showShortToast(context, "当前最多只能一次上传9张");
                }
                break;
            case R.id.img_simple:
                // The clicked view's tag must be an Integer, or the cast throws. Its position in
                // indexs is only logged here.
                int tag = (int) v.getTag();
                int pos1 = indexs.indexOf(Integer.valueOf(tag));
                Log.i("TAG", "img_simple:" + pos1);
                Intent intent = new Intent(context, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putString("title", "图片查看");
                intent.putExtra("data", bundle);
                List<PicsItems> list = new ArrayList<>();
                PicsItems picsItems = new PicsItems();
                list.add(picsItems);
                intent.putExtra("img_data", (Serializable) list);
                context.startActivity(intent);
                break;
            case R.id.delete_img_simple:
                int tag1 = (int) v.getTag();
                // Looks up the tag's position in indexs and removes that entry from photos and
                // indexs. A tag missing from indexs gives -1, and remove(-1) throws.
                int pos = indexs.indexOf(Integer.valueOf(tag1));
                Log.i("TAG", "delete_img_simple:" + pos);
                photos.remove(pos);
                indexs.remove(Integer.valueOf(tag1));
                imgs.remove(pos);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                if (scrollView.getChildCount() > 1) {
                    // Shrinks the width to 170 per remaining child plus 20. Example: 4 children
                    // before removal give 3 * 170 + 20 = 530.
                    layoutParams1.width = ((scrollView.getChildCount() - 1) * 170 + 20);
                    scrollView.removeViewAt(pos);
                } else {
                    hideGraphic();
                }
                break;
        }
    }


    private int choiseType = 3;
    /**
     * Cap on selected images, used both as the selector's maximum and as the limit checked before
     * launching it.
     */
    private final int maxNum = 9;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The send and add-more buttons swap on every edit: text shows send and hides add, and
        // empty text does the reverse. This overrides whatever setShowAddMore last set.
        if (!TextUtils.isEmpty(mInputView.getText())) {
            sendView.setVisibility(View.VISIBLE);
            addView.setVisibility(View.GONE);
        } else {
            sendView.setVisibility(View.GONE);
            addView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void OnItemDelete(int position, View view) {
        // position indexes photos directly, so it must come from the adapter that wraps this same
        // list.
        photos.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called once per send tap with the text, the mention keys from getPerson, and a copy of the
     * photo paths.
     */
    public interface OnInputSendListenner {
        void inputSendListenner(String content, List<String> persons, ArrayList<String> photos);
    }

    /**
     * Must be called from the host Activity's onActivityResult, since every picker here is started
     * on that Activity. 732 carries paths under "selector_results", and 10001 with result code 256
     * carries a mention's name, type and id.
     */
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 732:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra("selector_results");
                    setResults(mSelectPath);
                }
            case 10001:
                if (resultCode == 256) {
                    long s = System.currentTimeMillis();
                    String name = data.getStringExtra("addName");
                    String type = data.getStringExtra("type");
                    String id = data.getStringExtra("addId");
                    // The mention is added only when reading the three extras took under 500 ms.
                    // The thread then sleeps for the rest of that 500 ms.
                    long e = System.currentTimeMillis() - s;
                    if (e < 500) {
                        try {
                            // Stores the mention under the key "type|id" and shows it as "@name "
                            // with a trailing space. Example: type "u", id "7" and name "N" give
                            // the key "u|7" and the text "@N ".
                            mInputView.addPersion(type + "|" + id, "@" + name + " ");
                            Thread.sleep(500 - e);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 0 after the emoji button or keyDown, 1 after the more button; read and set only in onClick
     * and keyDown.
     */
    int tab = 0;

    //警告：调用提示 键盘+点击响应事件
    public boolean keyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            KeyEvent kE = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        }
        // This check runs for any key, not only delete: an open emoji panel is closed, otherwise
        // the Activity is finished. The method always returns false.
        if (emojiGroup.getVisibility() == VISIBLE) {
            emojiGroup.setVisibility(GONE);
            emojiView.setBackgroundResource(R.mipmap.icon_all_inputview_expression);
            addView.setBackgroundResource(R.mipmap.icon_all_inputview_more);
            tab = 0;

        } else {
            context.finish();
        }
        return false;
    }

}
