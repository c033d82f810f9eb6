package com.selnenia.gosawa;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selnenia.gosawa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "3.0.4";
  // Fields from the variant
  public static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
  public static final String API = "https://www.shop.example/connect/";
  public static final String PAYMENT_CART_URL = "https://www.shop.example/payment/cart";
  public static final String PAYMENT_CREATE_ORDER_URL = "https://www.shop.example/connect/orderCreate";
}
