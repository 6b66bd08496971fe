/*
 * Holds a reply made of a boolean state, a message and an ExtBean; the withdrawal and invite-code
 * contracts return it.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

public class ConfirmModel extends Base{

    private boolean State;
    private String Message;
    private ExtBean Ext;

    public boolean isState() {
        return State;
    }

    public void setState(boolean State) {
        this.State = State;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public ExtBean getExt() {
        return Ext;
    }

    public void setExt(ExtBean Ext) {
        this.Ext = Ext;
    }

    /**
     * Declares no fields, so an Ext value carries no data of its own.
     */
    public static class ExtBean {
    }
}
