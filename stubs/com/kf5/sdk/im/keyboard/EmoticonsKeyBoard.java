// Stand-in for the KF5 help-desk SDK, which no registry serves: the chat's input bar, a text field
// with a send button and a leave-message button (no emoticons).
package com.kf5.sdk.im.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EmoticonsKeyBoard extends LinearLayout {

    public interface OnKeyBoardListener {

        void onSend(String text);

        void onLeaveMessage();
    }

    private final EditText mEditText;
    private final Button mSend;
    private final Button mLeaveMessage;

    public EmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public EmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mEditText = new EditText(context);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSend = new Button(context);
        mSend.setText("发送");
        addView(mSend);
        mLeaveMessage = new Button(context);
        mLeaveMessage.setText("留言");
        addView(mLeaveMessage);
    }

    public void setOnKeyBoardListener(final OnKeyBoardListener listener) {
        mSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString().trim();
                if (text.length() > 0) {
                    mEditText.setText("");
                    listener.onSend(text);
                }
            }
        });
        mLeaveMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeaveMessage();
            }
        });
    }
}
