package com.zalvomex.im.chat.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The chat input. It keeps the mentions inserted into it ("@name " text to user id) and tells its
 * listener what was just typed, so that a typed "@" can ask for a mention.
 */
public class ChatInputEditText extends AppCompatEditText {

    public interface OnMentionInputListener {
        void onInput(String text);
    }

    private final Map<String, String> mentionMap = new HashMap<>();
    private OnMentionInputListener mentionInputListener;

    public ChatInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0 && mentionInputListener != null) {
                    mentionInputListener.onInput(s.subSequence(start, start + count).toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Adds mentions: each inserted "@name " text with the user id it stands for. */
    public void setMentionMap(Map<String, String> map) {
        mentionMap.putAll(map);
    }

    /** Each mention in the text as it is now: its start, length and user id. */
    public ArrayList<HashMap<String, Object>> getMentionList() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        String text = getText().toString();
        for (Map.Entry<String, String> mention : mentionMap.entrySet()) {
            String name = mention.getKey();
            for (int at = text.indexOf(name); at >= 0; at = text.indexOf(name, at + name.length())) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("start", at);
                item.put("length", name.length());
                item.put("userId", mention.getValue());
                list.add(item);
            }
        }
        return list;
    }

    public void setOnMentionInputListener(OnMentionInputListener listener) {
        mentionInputListener = listener;
    }
}
