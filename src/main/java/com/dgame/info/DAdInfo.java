package com.dgame.info;

/** The ad a message to the Unity game tells of. */
public class DAdInfo {
    public String sceneId;
    public String advertiser;
    public boolean couldReward;
    public String adChannel;
}
