package com.umeng.update;

// SCAFFOLD: replace
public class UpdateResponse {
}
