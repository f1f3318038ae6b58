package com.dgame.info;

/** The product the Unity game asks to pay for; productPrice is in cents. */
public class DProductInfo {
    public String productPrice;
    public String transNo;
    public String productName;
}
