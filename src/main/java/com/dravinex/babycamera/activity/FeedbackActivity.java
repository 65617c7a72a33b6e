package com.dravinex.babycamera.activity;

// SCAFFOLD: replace
public class FeedbackActivity extends BaseActivity {
}
