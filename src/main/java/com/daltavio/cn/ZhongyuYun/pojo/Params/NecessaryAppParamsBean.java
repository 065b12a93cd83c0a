package com.daltavio.cn.ZhongyuYun.pojo.Params;

/**
 * Request for an app list of the app store ("necessary apps", hot games): the list id, channel,
 * client version, model, region and the offset to start from.
 */
public class NecessaryAppParamsBean {

    /**
     * Unlike the other request beans, this one has no code, time, token, hash or params wrapper.
     * Its fields sit at the top level.
     */
    private String id;
    private String channel;
    private String clientVersionId;
    private String modelId;
    private String region;
    /**
     * The offset is a String that is null until set, so paging arithmetic has to convert it first.
     */
    private String offSet;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClientVersionId() {
        return clientVersionId;
    }

    public void setClientVersionId(String clientVersionId) {
        this.clientVersionId = clientVersionId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getOffSet() {
        return offSet;
    }

    public void setOffSet(String offSet) {
        this.offSet = offSet;
    }
}
