package com.obsatro.online.sdk.map.copyrights;

import androidx.annotation.Keep;

import com.obsatro.online.sdk.common.service.ServiceBaseResponse;

import java.io.Serializable;

@Keep
class CaptionResponse extends ServiceBaseResponse implements Serializable {


    private static final long serialVersionUID = 4589485413409933861L;

    @Keep
    private String formatVersion;

    @Keep
    private String copyrightsCaption;

    public String getFormatVersion() {
        return formatVersion;
    }

    public String getCopyrightsCaption() {
        return copyrightsCaption;
    }
}
