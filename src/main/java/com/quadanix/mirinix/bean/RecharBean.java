/*
 * Holds one recharge option: charged and paid amounts, bonus settings and a selection flag. These
 * are exposed both as public fields and through getters and setters, and RechargeBean.Item lists
 * such options under rechargelist.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

/**
 * 
 * @ClassName: RecharBean
 * @Description: 充值详情的贝恩类
 */
public class RecharBean implements Serializable {

    /**
     * Fixed serialization id; changing it stops earlier serialized options from deserializing.
     */
    private static final long serialVersionUID = -6690092078328329375L;
    public String giftMoney; //赠送金额
    public String payAmount;    //支付金额
    public String rechargeId;   //充值id
    public String sectionAmount;    //区间赠送
    public String activityType; //活动类型 0=无 1=赠送金额 2=区间赠送
    public String rechargeMoney; //充值金额
    public String count; //口数


    /**
     * Defaults to false; it is not one of the keys in RechargeBean's sample payload.
     */
    public boolean isselect = false; //是否被选中

    /**
     * Leaves every amount null and isselect false.
     */
    public RecharBean() {

    }

    /**
     * Parameter order differs from field order: rechargeMoney and count come before sectionAmount
     * and activityType, so pass positional values with care.
     */
    public RecharBean(String giftMoney, String payAmount, String rechargeId, String rechargeMoney, String count,
                      String sectionAmount, String activityType, boolean isselect) {
        this.giftMoney = giftMoney;
        this.payAmount = payAmount;
        this.rechargeId = rechargeId;
        this.rechargeMoney = rechargeMoney;
        this.count = count;
        this.sectionAmount = sectionAmount;
        this.activityType = activityType;
        this.isselect = isselect;
    }

	public String getGiftMoney() {
		return giftMoney;
	}

	public void setGiftMoney(String giftMoney) {
		this.giftMoney = giftMoney;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(String rechargeId) {
		this.rechargeId = rechargeId;
	}

	public String getRechargeMoney() {
		return rechargeMoney;
	}

	public void setRechargeMoney(String rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getSectionAmount() {
		return sectionAmount;
	}

	public void setSectionAmount(String sectionAmount) {
		this.sectionAmount = sectionAmount;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	/**
	 * The boolean getter is named isIsselect because the field itself is named isselect.
	 */
	public boolean isIsselect() {
		return isselect;
	}

	/**
	 * Setters write the public fields directly, so a direct field write and a setter call have the
	 * same effect.
	 */
	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

	@Override
	public String toString() {
		// Lists all eight fields, isselect included.
		return "RecharBean [giftMoney=" + giftMoney + ", payAmount=" + payAmount + ", rechargeId=" + rechargeId
				+ ", rechargeMoney=" + rechargeMoney + ", count=" + count + ", sectionAmount=" + sectionAmount
				+ ", activityType=" + activityType + ", isselect=" + isselect + "]";
	}

	
}
