package com.dravinex.babycamera.activity;

// SCAFFOLD: replace
public class TakePhotoActivity extends BaseActivity {
}
