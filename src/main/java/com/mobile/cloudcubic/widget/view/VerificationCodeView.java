/*
 * Collects a six-character code through six one-character inputs, each with an underline that
 * marks the active box. Filling a box moves focus and the highlighted underline to the next box,
 * and backspace in an empty box moves focus back and clears the previous one. Each text change
 * updates a shared count of filled boxes and reports to the listener: true with the joined code
 * once the count reaches 6, otherwise false with "-1". The child views exist only after
 * onFinishInflate, so the widget must be inflated from XML before any method that touches them
 * runs.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;

public class VerificationCodeView extends LinearLayout implements View.OnKeyListener, View.OnFocusChangeListener {
    private EditText codeInput1, codeInput2, codeInput3, codeInput4, codeInput5, codeInput6;
    private View lineA, lineB, lineC, lineD, lineE, lineF;
    /**
     * Running count of filled boxes. It goes up when a box's text becomes exactly one character
     * and down on any other change; goCode compares it with 6.
     */
    private int codeLength = 0;
    /**
     * Holds the last value built by getCode.
     */
    private String code;
    private CodeChangeListener codeChangeListener;

    /**
     * Only constructor, so the view is created by XML inflation; the child views are built later
     * in onFinishInflate.
     */
    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Done here and not in the constructor because onFinishInflate runs after the framework
        // has inflated this view. The verification_code layout is added as this layout's children.
        LayoutInflater.from(getContext()).inflate(R.layout.verification_code, this);
        codeInput1 = findViewById(R.id.a);
        codeInput2 = findViewById(R.id.b);
        codeInput3 = findViewById(R.id.c);
        codeInput4 = findViewById(R.id.d);
        codeInput5 = findViewById(R.id.e);
        codeInput6 = findViewById(R.id.f);

        lineA = findViewById(R.id.line_a);
        lineB = findViewById(R.id.line_b);
        lineC = findViewById(R.id.line_c);
        lineD = findViewById(R.id.line_d);
        lineE = findViewById(R.id.line_e);
        lineF = findViewById(R.id.line_f);

        codeInput1.setOnFocusChangeListener(this);
        codeInput2.setOnFocusChangeListener(this);
        codeInput3.setOnFocusChangeListener(this);
        codeInput4.setOnFocusChangeListener(this);
        codeInput5.setOnFocusChangeListener(this);
        codeInput6.setOnFocusChangeListener(this);

        // The first box gets no key listener, since there is no earlier box to step back to.
        codeInput2.setOnKeyListener(this);
        codeInput3.setOnKeyListener(this);
        codeInput4.setOnKeyListener(this);
        codeInput5.setOnKeyListener(this);
        codeInput6.setOnKeyListener(this);

        codeInput1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing "7" in the empty first box gives length 1, so focus and the
                // highlight move to box two and the count goes from 0 to 1. Deleting it gives
                // length 0 and lowers the count. This watcher uses editable.toString().length()
                // and the others use editable.length(), which give the same count.
                if (editable.toString().length() == 1) {
                    requestEtFocus(codeInput2);
                    setLineColor(lineB);
                    codeLength++;
                } else {
                    codeLength--;
                }
                goCode();

            }
        });
        codeInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    requestEtFocus(codeInput3);
                    setLineColor(lineC);
                    codeLength++;
                } else {
                    codeLength--;
                }
                goCode();

            }
        });
        codeInput3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    requestEtFocus(codeInput4);
                    setLineColor(lineD);
                    codeLength++;
                } else {
                    codeLength--;
                }
                goCode();
            }
        });
        codeInput4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    requestEtFocus(codeInput5);
                    setLineColor(lineE);
                    codeLength++;
                } else {
                    codeLength--;
                }
                goCode();
            }
        });
        codeInput5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    requestEtFocus(codeInput6);
                    setLineColor(lineF);
                    codeLength++;
                } else {
                    codeLength--;
                }
                goCode();

            }
        });
        codeInput6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The last box has no next box, so it only updates the count.
                if (editable.length() == 1) {
                    codeLength++;
                } else {
                    codeLength--;
                }
                goCode();

            }
        });

        // Starts with the first box focused and its underline highlighted.
        requestEtFocus(codeInput1);
        setLineColor(lineA);
    }

    /**
     * 通知监听器当前验证码是否已输入完
     */
    private void goCode() {

        // Nothing is reported without a listener. Example: after the six digits "123456" the count
        // is 6 and the listener gets (true, "123456"). Any later deletion drops the count to 5,
        // and the next report is (false, "-1").
        if (codeChangeListener != null) {
            if (codeLength == 6) {
                codeChangeListener.codeResult(true, getCode());
            } else {
                codeChangeListener.codeResult(false, "-1");
            }
        }
    }

    /**
     *
     * 设置焦点
     * @param editText
     *            所需要设置焦点的EditText
     */
    private void requestEtFocus(EditText editText) {

        // The focus change also reaches onFocusChange, which highlights the newly focused box's
        // underline.
        editText.requestFocus();
    }

    /**
     *
     * 设置下面线条的颜色
     *
     * @param v
     *            所需要设置焦点的View
     */
    private void setLineColor(View v) {

        // Resets all six underlines to the hint color before highlighting the one passed in, so
        // exactly one stands out after this call.
        lineA.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineB.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineC.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineD.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineE.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineF.setBackgroundColor(getResources().getColor(R.color.hintColor));
        v.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));

    }

    /**
     * 设置获得焦点的处理;
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Keeps the underline in step with focus when the user taps a box directly, not only when
        // focus moves through typing.
        switch (v.getId()) {
            case R.id.a:
                if (hasFocus) {
                    lineA.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                }
                else {
                    lineA.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }
                break;
            case R.id.b:
                if (hasFocus) {
                    lineB.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                }
                else {
                    lineB.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }
                break;
            case R.id.c:
                if (hasFocus) {
                    lineC.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                }
                else {
                    lineC.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }
                break;
            case R.id.d:
                if (hasFocus) {
                    lineD.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                }
                else {
                    lineD.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }
                break;
            case R.id.e:
                if (hasFocus) {
                    lineE.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                }
                else {
                    lineE.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }
                break;
            case R.id.f:
                if (hasFocus) {
                    lineF.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                }
                else {
                    lineF.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }
                break;
        }

    }

    /**
     * 用于退格，后退上一个;
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Acts only on the key-down of delete, so one press is handled once and not again on
        // key-up.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.b:
                    // Delete steps back only when the current box is already empty. If the box
                    // holds a character, the default handling removes it and that box's watcher
                    // lowers the count.
                    if (!isValue(codeInput2)) {
                        requestEtFocus(codeInput1);
                        if (isValue(codeInput1)) {
                            // Clearing fires that box's watcher, which lowers the count and sends
                            // a not-complete report.
                            codeInput1.setText("");
                        }
                    }
                    break;
                case R.id.c:
                    if (!isValue(codeInput3)) {
                        requestEtFocus(codeInput2);
                        if (isValue(codeInput2)) {
                            codeInput2.setText("");
                        }
                    }
                    break;
                case R.id.d:
                    if (!isValue(codeInput4)) {
                        requestEtFocus(codeInput3);
                        if (isValue(codeInput3)) {
                            codeInput3.setText("");
                        }
                    }
                    break;
                case R.id.e:
                    if (!isValue(codeInput5)) {
                        requestEtFocus(codeInput4);
                        if (isValue(codeInput4)) {
                            codeInput4.setText("");
                        }
                    }
                    break;
                case R.id.f:
                    // Here the previous box is cleared before focus moves, the reverse of the
                    // other cases; both steps still happen.
                    if (!isValue(codeInput6)) {
                        if (isValue(codeInput5)) {
                            codeInput5.setText("");
                        }
                        requestEtFocus(codeInput5);
                    }
                    break;
            }
        }

        // Returning false lets the EditText handle the key as well, so a delete in a filled box
        // still removes its character.
        return false;
    }

    /**
     * 判断EditText是否有内容的方法
     *
     * @param t
     *            所要判断的EditText
     * @return true 有内容，false 没内容
     */
    private boolean isValue(EditText t) {
        if (t.getText() != null && t.getText().toString().length() > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setCodeChangListener(CodeChangeListener codeChangeListener) {
        this.codeChangeListener = codeChangeListener;
    }


    public String getCode() {
        // Joins the six boxes in order. Empty boxes make the result shorter, for example "12" when
        // only the first two are filled.
        code = codeInput1.getText().toString() +
                codeInput2.getText().toString() +
                codeInput3.getText().toString() +
                codeInput4.getText().toString() +
                codeInput5.getText().toString() +
                codeInput6.getText().toString();
        return code;
    }

    /**
     * Called after every text change in any box while a listener is set.
     */
    public interface CodeChangeListener {
        /**
         * false：未输入完  -1值
         * true：已输入完 实际值
         * @param status
         * @param value
         */
        void codeResult(boolean status, String value);
    }


}
