package com.dgame.info;

/** A message to the Unity game. */
public class DBaseInfo {
    public String eventName;
    public int eventCode;
    public String eventData;
}
