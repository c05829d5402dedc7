package com.zalvomex.im.chat.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The contacts module's picker, which a forward opens with the message (chatId, msgFp,
 * isGroupMsg); only its name is needed here.
 */
public class ContactsSelectActivity extends AppCompatActivity {
}
