/*
 * Builds one styled line of text from a sender name, a recipient name and a message body, giving
 * each part its own TextAppearanceSpan and showing the result as spannable text. Each setter
 * decodes a few HTML entities in the body, joins the parts and places spans at character offsets
 * computed on the joined string. The time, comment and content-only setters also search for the
 * fixed phrases "是否符合标准：否" and "验收结果：不符合" and restyle the failing verdict characters with a
 * highlight style. All setters share the context stored at construction and the space string
 * loaded from resources.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class MessageTextView extends TextView {

    /**
     * Kept so that each setter can build TextAppearanceSpans from style resources after
     * construction.
     */
    private Context context;
    /**
     * Hold the decorated pieces from the latest setter call; span offsets come from their lengths,
     * so each must already include any appended separator or space.
     */
    private String name, toName, message;
    /**
     * Loaded from R.string.space in init; appended after the recipient name and placed on both
     * sides of the colon separator.
     */
    private String space;
    /**
     * The plain ":" value is only a default that init replaces before any setter can run.
     */
    private String separator = ":";

    /**
     * Every constructor chain ends here, so init runs with the given attributes before the view is
     * used.
     */
    public MessageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MessageTextView(Context context) {
        this(context, null);
        init(context, null);
    }

    public MessageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    /**
     * Wraps the ":" separator in the space resource on both sides.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Must be read before the next line, because separator is composed from it.
        space = context.getResources().getString(R.string.space);
        separator = space + ":" + space;
    }

    /**
     * Lays out the name with the colon separator, then the recipient, then the body. Example: with
     * a one-character space and name "Li", the name part is 5 characters, so the name style covers
     * 0–5 and the recipient style starts at 5. A null or empty part becomes "", which gives its
     * span zero length instead of shifting the others.
     */
    public void setMessage(String name, String toName, String message) {
        this.name = TextUtils.isEmpty(name) ? "" : name + separator;
        this.toName = TextUtils.isEmpty(toName) ? "" : toName + space;
        this.message = TextUtils.isEmpty(message) ? "" : message;
        // "&amp;" is decoded first, so an input of "&amp;lt;" ends up as "<". Only the exact
        // spelling "<br />" becomes a newline.
        this.message = this.message.replaceAll("&amp;", "&");
        this.message = this.message.replaceAll("&nbsp;", " ");
        this.message = this.message.replaceAll("&lt;", "<");
        this.message = this.message.replaceAll("&gt;", ">");
        this.message = this.message.replaceAll("<br />", "\n");
        this.message = this.message.replaceAll("&nbsp;", " ");
        // Each span starts at the running length of the parts before it, so the three ranges touch
        // without gaps or overlap.
        SpannableString sp = new SpannableString(this.name + this.toName + this.message);
        TextAppearanceSpan taSpan = new TextAppearanceSpan(context, R.style.TextStyleName);
        sp.setSpan(taSpan, 0, this.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        taSpan = new TextAppearanceSpan(context, R.style.TextStyleToName);
        sp.setSpan(taSpan, (this.name).length(), (this.name + this.toName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        taSpan = new TextAppearanceSpan(context, R.style.TextStyleMessage);
        sp.setSpan(taSpan, (this.name + this.toName).length(), (this.name + this.toName + this.message).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Passing SPANNABLE keeps the spans attached to the text the TextView shows.
        setText(sp, BufferType.SPANNABLE);
    }

    /**
     * Same layout as setMessage, except that the name ends with three literal spaces instead of
     * the colon separator and takes the recipient style, while the recipient takes the time style.
     * Afterwards one verdict phrase may be highlighted.
     */
    public void setTimeMessage(String name, String toName, String message) {
        this.name = TextUtils.isEmpty(name) ? "" : name + "   ";
        this.toName = TextUtils.isEmpty(toName) ? "" : toName + space;
        this.message = TextUtils.isEmpty(message) ? "" : message;
        this.message = this.message.replaceAll("&amp;", "&");
        this.message = this.message.replaceAll("&nbsp;", " ");
        this.message = this.message.replaceAll("&lt;", "<");
        this.message = this.message.replaceAll("&gt;", ">");
        this.message = this.message.replaceAll("<br />", "\n");
        this.message = this.message.replaceAll("&nbsp;", " ");
        SpannableString sp = new SpannableString(this.name + this.toName + this.message);
        TextAppearanceSpan taSpan = new TextAppearanceSpan(context, R.style.TextStyleToName);
        sp.setSpan(taSpan, 0, this.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        taSpan = new TextAppearanceSpan(context, R.style.TextTimeStyleName);
        sp.setSpan(taSpan, (this.name).length(), (this.name + this.toName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        taSpan = new TextAppearanceSpan(context, R.style.TextStyleMessage);
        sp.setSpan(taSpan, (this.name + this.toName).length(), (this.name + this.toName + this.message).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only one of the two phrase branches runs, so a body holding both phrases gets only the
        // "是否符合标准：否" highlights. The check reads the body, but the split and offsets use the full
        // joined text so positions match the SpannableString.
        if (this.message.contains("是否符合标准：否")) {
            String[] dtArr = (this.name + this.toName + this.message).split("是否符合");
            for (int i = 0; i < dtArr.length; i++) {
                try {
                    if (dtArr[i].contains("标准：否")) {
                        int end = 0;
                        if (i > 0) {
                            for (int j = 0; j < i; j++) {
                                // Splitting removes the four-character delimiter, so a piece
                                // starts in the full text at the sum of the earlier pieces'
                                // lengths plus 4 for each removed delimiter.
                                end += dtArr[j].length() + 4;
                            }
                        }
                        taSpan = new TextAppearanceSpan(context, R.style.TextStyleMessageColor);
                        // Highlights the one character after "标准：" in this piece. Example:
                        // "A是否符合标准：否" splits into "A" and "标准：否"; for the second piece end = 1 + 4
                        // = 5 and indexOf gives 0, so the span is 8–9, the final "否".
                        sp.setSpan(taSpan, end + dtArr[i].indexOf("标准：") + 3, end + dtArr[i].indexOf("标准：") + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (this.message.contains("验收结果：不符合")) {
            String[] dtArr = (this.name + this.toName + this.message).split("验收");
            for (int i = 0; i < dtArr.length; i++) {
                try {
                    if (dtArr[i].contains("结果：不符合")) {
                        int end = 0;
                        if (i > 0) {
                            for (int j = 0; j < i; j++) {
                                // The delimiter "验收" is two characters, hence + 2 for each earlier
                                // piece.
                                end += dtArr[j].length() + 2;
                            }
                        }
                        taSpan = new TextAppearanceSpan(context, R.style.TextStyleMessageColor);
                        // Covers the three characters after "结果：". Example: "X验收结果：不符合" splits
                        // into "X" and "结果：不符合"; end = 1 + 2 = 3 and indexOf gives 0, so the span
                        // is 6–9, exactly "不符合".
                        sp.setSpan(taSpan, end + dtArr[i].indexOf("结果：") + 3, end + dtArr[i].indexOf("结果：") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        setText(sp, BufferType.SPANNABLE);
    }

    /**
     * Here the separator follows the recipient, not the name. The whole name-plus-recipient prefix
     * first gets the name-colour style, then TextStyleName spans are laid over part of the
     * recipient; the body gets the message style and the same verdict highlighting as
     * setTimeMessage.
     */
    public void setCommentMessage(String name, String toName, String message) {
        this.name = TextUtils.isEmpty(name) ? "" : name;
        this.toName = TextUtils.isEmpty(toName) ? "" : toName + separator;
        this.message = TextUtils.isEmpty(message) ? "" : message;
        this.message = this.message.replaceAll("&amp;", "&");
        this.message = this.message.replaceAll("&nbsp;", " ");
        this.message = this.message.replaceAll("&lt;", "<");
        this.message = this.message.replaceAll("&gt;", ">");
        this.message = this.message.replaceAll("<br />", "\n");
        this.message = this.message.replaceAll("&nbsp;", " ");
        SpannableString sp = new SpannableString(this.name + this.toName + this.message);
        TextAppearanceSpan taSpan = new TextAppearanceSpan(context, R.style.TextStyleNameColor);
        sp.setSpan(taSpan, 0, (this.name + this.toName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        taSpan = new TextAppearanceSpan(context, R.style.TextStyleName);
        // When the recipient contains "回复", this span runs from the start of the recipient to the
        // end of that two-character word.
        if (this.toName.contains("回复")) {
            sp.setSpan(taSpan, this.name.length(), this.name.length() + this.toName.indexOf("回复") + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        taSpan = new TextAppearanceSpan(context, R.style.TextStyleName);
        // Runs from the start of the recipient through its first ASCII ":" inclusive, normally the
        // one inside separator. With an empty recipient no separator is appended, indexOf returns
        // -1 and the span has zero length.
        sp.setSpan(taSpan, this.name.length(), this.name.length() + this.toName.indexOf(":") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        taSpan = new TextAppearanceSpan(context, R.style.TextStyleMessage);
        sp.setSpan(taSpan, (this.name + this.toName).length(), (this.name + this.toName + this.message).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Offsets are computed on name + recipient + body, the same text passed to the
        // SpannableString above.
        if (this.message.contains("是否符合标准：否")) {
            String[] dtArr = (this.name + this.toName + this.message).split("是否符合");
            for (int i = 0; i < dtArr.length; i++) {
                try {
                    if (dtArr[i].contains("标准：否")) {
                        int end = 0;
                        if (i > 0) {
                            for (int j = 0; j < i; j++) {
                                end += dtArr[j].length() + 4;
                            }
                        }
                        taSpan = new TextAppearanceSpan(context, R.style.TextStyleMessageColor);
                        sp.setSpan(taSpan, end + dtArr[i].indexOf("标准：") + 3, end + dtArr[i].indexOf("标准：") + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (this.message.contains("验收结果：不符合")) {
            String[] dtArr = (this.name + this.toName + this.message).split("验收");
            for (int i = 0; i < dtArr.length; i++) {
                try {
                    if (dtArr[i].contains("结果：不符合")) {
                        int end = 0;
                        if (i > 0) {
                            for (int j = 0; j < i; j++) {
                                end += dtArr[j].length() + 2;
                            }
                        }
                        taSpan = new TextAppearanceSpan(context, R.style.TextStyleMessageColor);
                        sp.setSpan(taSpan, end + dtArr[i].indexOf("结果：") + 3, end + dtArr[i].indexOf("结果：") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        setText(sp, BufferType.SPANNABLE);
    }

    /**
     * Styles a bare body with no name parts; the name and toName fields keep their earlier values,
     * and highlight offsets are measured in the body alone.
     */
    public void setContentMessage(String message) {
        this.message = TextUtils.isEmpty(message) ? "" : message;
        this.message = this.message.replaceAll("&amp;", "&");
        this.message = this.message.replaceAll("&nbsp;", " ");
        this.message = this.message.replaceAll("&lt;", "<");
        this.message = this.message.replaceAll("&gt;", ">");
        this.message = this.message.replaceAll("<br />", "\n");
        this.message = this.message.replaceAll("&nbsp;", " ");
        SpannableString sp = new SpannableString(this.message);
        // This is the full-width "：", not the ASCII colon of separator. Because the text starts
        // with the two-character "回复", the colon index is at least 2. Example: "回复AB：ok" gives a
        // span 2–4 covering "AB".
        if (this.message.startsWith("回复") && this.message.indexOf("：") > 0) {
            TextAppearanceSpan taSpan = null;
            try {
                taSpan = new TextAppearanceSpan(context, R.style.TextStyleReplyToName);
                sp.setSpan(taSpan, 2, this.message.indexOf("："), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.message.contains("是否符合标准：否")) {
            // Same offset arithmetic as in setTimeMessage, but nothing precedes the body here.
            String[] dtArr = this.message.split("是否符合");
            for (int i = 0; i < dtArr.length; i++) {
                try {
                    if (dtArr[i].contains("标准：否")) {
                        int end = 0;
                        if (i > 0) {
                            for (int j = 0; j < i; j++) {
                                end += dtArr[j].length() + 4;
                            }
                        }
                        TextAppearanceSpan taSpan = new TextAppearanceSpan(context, R.style.TextStyleMessageColor);
                        sp.setSpan(taSpan, end + dtArr[i].indexOf("标准：") + 3, end + dtArr[i].indexOf("标准：") + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (this.message.contains("验收结果：不符合")) {
            String[] dtArr = this.message.split("验收");
            for (int i = 0; i < dtArr.length; i++) {
                try {
                    if (dtArr[i].contains("结果：不符合")) {
                        int end = 0;
                        if (i > 0) {
                            for (int j = 0; j < i; j++) {
                                end += dtArr[j].length() + 2;
                            }
                        }
                        TextAppearanceSpan taSpan = new TextAppearanceSpan(context, R.style.TextStyleMessageColor);
                        sp.setSpan(taSpan, end + dtArr[i].indexOf("结果：") + 3, end + dtArr[i].indexOf("结果：") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        setText(sp, BufferType.SPANNABLE);
    }
}
