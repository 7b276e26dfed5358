/*
 * Data holder for one customer. It keeps contact details, company name and address, currency unit
 * and creation time, plus three totals: outbound orders created, outbound orders that succeeded,
 * and sales amount. SaveRequest sends one, SaveResponse returns one and QueryResponse holds a list
 * of them. Getters and setters only copy fields, and unset fields are null.
 */
package com.ralnobex.official.http.object.entity;

import java.math.BigDecimal;

/**
 * COMMON_PROPERTIES below names all 13 fields, though not in declaration order; email comes last.
 */
public class ICustomer {

    public static String[] COMMON_PROPERTIES = {"customerId", "name", "telphone",
            "mobilephone", "address", "companyName", "companyAddress",
            "currencyUnit", "createTimeStr", "quantityCount", "stockoutCount",
            "salePriceCount", "email"};

    /**
     * Wrapper type, so an absent ID reads as null rather than 0.
     */
    private Integer customerId;

	/**
	 * 姓名
	 */
	private String name;

	/**
	 * 固定电话
	 */
	private String telphone;

	/**
	 * 手机号码
	 */
	private String mobilephone;

	/**
	 * 地址
	 */
	private String address;

	/**
	 * 邮箱
	 */
	private String email;

	/**
	 * 公司名称
	 */
	private String companyName;

	/**
	 * 公司地址
	 */
	private String companyAddress;

	/**
	 * 创建时间
	 */
	private String createTimeStr;
	
	/**
	 * 币种
	 */
    private String currencyUnit;
	
	/**
	 * 生成出库单的数量
	 */
    private Integer quantityCount;
	
	/**
	 * 出库成功的数量
	 */
    private Integer stockoutCount;
	
	/**
	 * 产生的销售总金额
	 */
    private BigDecimal salePriceCount;

	public Integer getCustomerId() {
		return customerId;
	}

	public String getName() {
		return name;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getTelphone() {
		return telphone;
	}

	public String getAddress() {
		return address;
	}

    public String getEmail() {
        return email;
    }

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

    /**
     * currencyUnit is a plain string; the amount in salePriceCount carries no unit of its own.
     */
    public String getCurrencyUnit() {
        return currencyUnit;
    }

    /**
     * The three totals are stored as given; nothing here adds them up or checks that stockoutCount
     * does not exceed quantityCount.
     */
    public Integer getQuantityCount() {
        return quantityCount;
    }

    public Integer getStockoutCount() {
        return stockoutCount;
    }

    /**
     * The sales total is BigDecimal, keeping exact decimal digits.
     */
    public BigDecimal getSalePriceCount() {
        return salePriceCount;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Setters accept null and overwrite without checks, so a partly filled ICustomer leaves its
     * other fields null.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public void setQuantityCount(Integer quantityCount) {
        this.quantityCount = quantityCount;
    }

    public void setStockoutCount(Integer stockoutCount) {
        this.stockoutCount = stockoutCount;
    }

    public void setSalePriceCount(BigDecimal salePriceCount) {
        this.salePriceCount = salePriceCount;
    }

}
