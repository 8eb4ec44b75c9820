/*
 * Edit box that inserts @-mentioned people as colored names and keeps them in step with the text.
 * list holds one map per person (key is the id, value is the inserted text), and selList holds
 * each name's end offset in the same order. lastIndex is the end of the last name. Names are
 * assumed to sit back to back from offset 0, which reSelList relies on when it rebuilds offsets
 * after a removal. The cursor snaps to a name's end and marks that name as curkey, a delete key
 * press then removes the whole name, and every people change is reported through MessageAiTe.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
简易的富文本框
    功能主要@人员及颜色处理
 */
public class MessageEditText extends EditText{

    private List<Map<String,Object>> list;
    private Context context;
    private List<Integer>selList;//这个属性只是用来记录存放第次光标(selectstar)记录的值
    private MessageAiTe messageAiTe;//@时更新Item的adapter


    public MessageEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public MessageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public MessageEditText(Context context) {
        super(context);
        init(context);
    }

   /**
    * End offset of the last inserted name. The next name is inserted here, not at the cursor.
    */
   int lastIndex = 0;
    private void init(Context context){
        this.context = context;
        list = new ArrayList<>();
        selList = new ArrayList<>();
        clearFocus();
    }

    //添加一个人员
    public void addPersion(String id,String addName){
        // An id already present is ignored, but the listener is still notified. Example: from
        // empty text, adding a 5-character name and then a 4-character name gives selList [5, 9]
        // and lastIndex 9, and colors [0,5) and [5,9).
        Log.i("TAG","获取的ID:"+id);
        if (!isContansMap(id)){
            Map<String,Object> map = new HashMap<>();
            map.put("value",addName);
            map.put("key",id);
            try {
                Editable editable = getText();
                editable.insert(lastIndex,addName);
                int cuINdex = lastIndex+ addName.length();
                setSelection(cuINdex);
                Log.i("TAG","光标位置:"+cuINdex);
                curkey = id;
                lastIndex = cuINdex;
                list.add(map);
                selList.add(cuINdex);
                // The whole text is rebuilt as a new spannable and every recorded name is
                // recolored, because setText replaces all spans.
                SpannableString spannableStr = new SpannableString(editable.toString());
                for (int i = 0; i < selList.size(); i++) {
                    spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1F79FF")),
                            selList.get(i) - list.get(i).get("value").toString().length(),
                            selList.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setText(spannableStr);
            }catch (Exception e){
                Log.i("TAG","光标位置:"+e.toString());
            }
        }
        if (messageAiTe != null){
            messageAiTe.change(getPersons());
        }
    }

    /**
     * Appends content at the end of the text rather than moving the cursor, then recolors the
     * names and puts the cursor at the end.
     */
    public void setSelection(String content){
        try {
                setText(getText() .toString() + content);
            SpannableString spannableStr = new SpannableString(getText().toString());
            for (int i = 0; i < selList.size(); i++) {
                spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1F79FF")),
                        selList.get(i) - list.get(i).get("value").toString().length(),
                        selList.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(spannableStr);
            Selection.setSelection(getText(), getText().length());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Any text replacement clears curkey. Delete then acts on plain text until the cursor
        // lands on a name again. Clearing the text also drops the mentioned names, so the next
        // name is inserted at 0 and earlier names are not reported again.
        curkey = "";
        // list is still null while the superclass constructor calls setText, before init runs.
        if (list != null && TextUtils.isEmpty(text)) {
            list.clear();
            selList.clear();
            lastIndex = 0;
            if (messageAiTe != null){
                messageAiTe.change(getPersons());
            }
        }
        super.setText(text, type);
    }

    /**
     * Exact id match against the stored keys.
     */
    private boolean isContansMap(String nameId){
        for (int i=0;i<list.size();i++) {
            String key = (String) list.get(i).get("key");
            Log.i("TAG","Key:"+key);
            if (key.equals(nameId)){
                return true;
            }
        }
        return false;
    }
    /**
     * Id of the name the cursor is on. When empty, the delete key acts as a plain backspace.
     */
    private String curkey = "";
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Offset 0 is never on a name, so the method returns here without calling super.
        if(selStart==0){
            curkey="";
            return;
        }
        // A cursor anywhere up to lastIndex is matched to the first name whose end is at or after
        // it, and jumps to that end. Example: with ends [5, 9], a cursor at 7 moves to 9 and
        // curkey becomes the second id. Those paths return without calling super.
        if (selList != null && selStart <= lastIndex){
            for (int i=0;i<selList.size();i++){
                int tempLenght = selList.get(i);
                if (selStart <= tempLenght){
                    try {
                        this.setSelection(tempLenght);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    String key = (String) list.get(i).get("key");//获取当前所在的key;
                    curkey = key;
                    return;
                }
            }
        }else{
            curkey = "";
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    //重写deleteKEY方法，得到当前的key;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL){
            if (list != null && list.size() > 0 ){
                if (!TextUtils.isEmpty(curkey)){
                    try {
                        // deletePerson returns the name's length minus one. That many characters
                        // before the cursor are removed here, and the key press passed on to super
                        // removes the last one. Example: for a 5-character name ending at 9, [5,9)
                        // goes here and super then deletes offset 4.
                        int index = deletePerson();
                        //从新处理SelList集合;
                        reSelList();
                        getText().delete(getSelectionStart() - index,getSelectionStart());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Recomputes end offsets as running sums of the remaining names' lengths. For example, lengths
     * 5 and 3 give [5, 8] and lastIndex 8. An empty list resets lastIndex to 0.
     */
    private void reSelList(){
        selList.clear();
        if (list.size() > 0 ){
            int temp = 0;
            for(int i=0;i<list.size();i++){
                temp += list.get(i).get("value").toString().length()  ;
                selList.add(temp);
                lastIndex = temp;
            }
        }else{
            lastIndex = 0;
        }
    }


    /**
     * Removes the entry whose key equals curkey, notifies the listener and returns that name's
     * length minus one. Returns 0 when no key matches.
     */
    private int deletePerson(){
        int temp = 0;
        for (int i=0;i<list.size();i++){
            String key = (String) list.get(i).get("key");
            if (curkey.equals(key)){
                if(getSelectionStart()==lastIndex){
                    temp = (list.get(i).get("value").toString().length() );
                }else{
                    temp = (list.get(i).get("value").toString().length()  );
                }
                temp = temp - 1;
                list.remove(i);
            }
        }
        if (messageAiTe != null){
            messageAiTe.change(getPersons());
        }
        return temp;
    }

    /**
     * Returns the internal list itself, so callers see later changes and can alter the tracked
     * people.
     */
    public List<Map<String,Object>> getPersons(){
        return list;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Before any context-menu action runs, every @ is stripped from the clipboard text, so a
        // paste inserts names without it. An empty clipboard throws inside the try, and the action
        // still runs.
        try {
            ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 剪贴板文字去掉@
            String content = clip.getText().toString().replace("@","");
            clip.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTextContextMenuItem(id);
    }

    public interface MessageAiTe{
        /**
        * 监听@事件或删除Item事件
        */
        void change(List<Map<String,Object>> list);
    }
    public void onMessageAiTe(MessageAiTe listener){
        this.messageAiTe = listener;
    }
}
