package com.zalvomex.im.chat.activity;

import android.app.Activity;

/**
 * Contact selection (forwarding), a screen of another module, started by class with its extras.
 */
public class ContactsSelectActivity extends Activity {
}
