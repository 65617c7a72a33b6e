package com.dravinex.babycamera.activity;

// SCAFFOLD: replace
public class HelpActivity extends BaseActivity {
}
