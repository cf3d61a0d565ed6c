/*
 * Serializable on/off setting with a tip message and a force flag; there is no no-argument
 * constructor, so callers must supply status and tip.
 */
package com.ralsatec.bean;

import java.io.Serializable;

//行为信息
public class SwitchInfo implements Serializable {
    private static final long serialVersionUID = -9141055309447435215L;
    /**
     * Starts false, which the two-argument constructor keeps; all three fields are Boolean
     * wrappers, so they can hold null and callers unboxing them risk a NullPointerException.
     */
    private   Boolean isForce = false;
    private Boolean status;   //状态
    private String tip;      //提示


    public SwitchInfo(Boolean status,String tip){
        this.status=status;
        this.tip=tip;
    }
    public SwitchInfo(Boolean status,String tip,Boolean isForce){
        this.status=status;
        this.tip=tip;
        this.isForce=isForce;
    }
    public Boolean getForce() {
        return isForce;
    }

    public Boolean getStatus(){
        return status;
    }
    public String getTip(){
        return tip;
    }

    public void setForce(Boolean force) {
        isForce = force;
    }

    public void setStatus(Boolean status){
        this.status=status;
    }
    public void setTip(String tip){
        this.tip=tip;
    }

}
