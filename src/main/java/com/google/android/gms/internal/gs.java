package com.google.android.gms.internal;

interface gs {
  void a(byte[] input, byte[] output);
}
