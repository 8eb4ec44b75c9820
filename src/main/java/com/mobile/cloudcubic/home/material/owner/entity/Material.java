/*
 * Groups the material data types as static nested classes, so each is named through Material and
 * created without an outer instance. They are plain Serializable holders with public fields and no
 * checks; int and double fields start at 0, and strings start at null. Only MaterialBean has
 * logic, in its constructors. OwnerProductList holds MaterialList items in mateScreens, which
 * starts as an empty list.
 */
package com.mobile.cloudcubic.home.material.owner.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 材料相关实体（字段名与接口返回的json一致）
 */
public class Material {

    /** 申购/领料/订单等单据中的材料行 */
    public static class AuxiliaryPurchaseMaterialList implements Serializable {
        public int id;
        public int goodsId;
        public int proposedId;
        public int localid;
        public int type;
        public int datasize;
        public int j_property;// 0默认，1辅料 2主料以及其他
        public int isAmount;
        public int isChoise;
        public int isKeepInt;// 数量取整
        public int isNoImage;
        public int isQYGoodsOrderDiscount;
        public int viewPrice;
        public int storehouseId;// 仓库id
        /**
         * The quantities here are doubles, so fractional amounts are kept; isKeepInt is only a
         * flag, and nothing in this class rounds.
         */
        public double count;
        public double allowQty;
        public double repertoryBlance;
        public double requestedCount;
        public double consumedCount;
        public String name;
        public String j_number;
        /**
         * Prices and amounts in this class are strings, so any arithmetic must parse them first.
         */
        public String j_salePrice;
        public String imgPath;
        public String barCode;
        public String spec;
        public String unit;
        public String brandName;
        public String categoryName;
        public String remark;
        public String goodsRemark;
        public String desc;
        public String amount;
        public String amountHint;
        public String stock;
        public String deduction;
        public String discountRate;
        public String originalAmount;
        public String originalPrice;
        public String supplierName;
        public String supplierHint;
        public String deliveyDate;
        public String measureDate;
        public String setupDate;
    }

    /** 单据列表项（申购、领料等） */
    public static class MaterialBean implements Serializable {
        public int id;
        public int type;
        public int materialtype;
        public int state;
        public int billType;
        public int isShowLC;
        public int operateBtn;
        public int statusType;
        public int useCount;
        public int totalQty;
        public String number;
        public String num;
        public String dateyear;
        public String datemd;
        public String datehm;
        public String djId;
        public String status;
        public String date;
        public String yck;
        public String billNo;
        public String billTypeName;
        public String countStr;
        public String creator;
        public String description;
        public String exname;
        public String fontColor;
        public String materilName;
        public String money;
        public String requestAmount;
        public String requestNumberStr;

        /**
         * Leaves every field at its default so the object can be filled in field by field.
         */
        public MaterialBean() {
        }

        /**
         * Sets exactly ten fields from its arguments; id, billNo, yck and the rest keep their
         * defaults.
         */
        public MaterialBean(String number, String num, String dateyear, String datemd, String datehm, String djId,
                            String status, String date, int totalQty, int type) {
            this.number = number;
            this.num = num;
            this.dateyear = dateyear;
            this.datemd = datemd;
            this.datehm = datehm;
            this.djId = djId;
            this.status = status;
            this.date = date;
            this.totalQty = totalQty;
            this.type = type;
        }

        public MaterialBean(String id, String status, String date, int totalQty, String billNo, String yck, int type) {
            // parseInt throws on a null or non-numeric string, and the catch turns that into 0.
            // For example, 12 as a string gives 12, while abc or null gives 0.
            try {
                this.id = Integer.parseInt(id);
            } catch (Exception e) {
                this.id = 0;
            }
            this.status = status;
            this.date = date;
            this.totalQty = totalQty;
            this.billNo = billNo;
            this.yck = yck;
            this.type = type;
        }
    }

    /** 材料详情 */
    public static class MaterialDetails implements Serializable {
        public int Id;
        /**
         * Unlike most other classes here, this class holds quantities and prices as doubles.
         */
        public double Number;
        public double SalePrice;
        public double TotalAmount;
        public double allowQty;
        public double requestedCount;
        public String Name;
        public String ImgUrl;
        public String BarCode;
        public String Spec;
        public String Unit;
        public String BrandName;
        public String CategoryName;
        public String Locality;
        public String Remarks;
        public String serialNumber;
        public String otherSpec;
        public String currentInventory;
        public String DeliveryDate;
        public String AcceptanceDate;
        public String InstallationDate;
    }

    /** 业主选材材料 */
    public static class MaterialList implements Serializable {
        public int id;
        /**
         * With goodsId 0 the product adapter shows the add-material button instead of the quantity
         * box, unless the row is a position header.
         */
        public int goodsId;
        public int chooseRegionid;
        public int regioninfo;
        public int state;
        public int status;
        public int ownerState;
        public int productType;
        public int setmealType;// 0标配
        /**
         * 1 means ticked and 0 means not; MaterialListProductAdapter flips it between these two
         * values.
         */
        public int isSelect;
        public int isExcess;
        public int isUpgrade;
        public int isLimit;
        public int isPackageIn;
        public int isRegionItem;// 2位置头部
        public int isRegionItemSelect;
        /**
         * A value of 2 makes the product adapter show the tick box for the row.
         */
        public int isGenerateSubscription;
        public int isShowPosition;
        public int isShowTemplatename;
        /**
         * Filled into the row's quantity box through Utils.setExcludeZero.
         */
        public double count;
        public String name;
        public String number;
        public String HeadImage;
        public String Specifications;
        public String j_Number;
        public String model;
        public String otherSpec;
        public String price;
        public String ptprice;
        public String amout;
        public String upgradePrice;
        public String unitname;
        public String productName;
        public String totalAmount;
        public String remark;
    }

    /** 申购记录 */
    public static class MaterialPurchase implements Serializable {
        public int id;
        public int state;
        public String number;
        public String status;
        public String time;
        public String quantity;
        public String delivery;
    }

    /** 可替换材料 */
    public static class MaterialSearch implements Serializable {
        public int goodsId;
        public double j_salePrice;
        public String name;
        public String brand;
        public String spec;
        public String unitname;
        public String HeadImage;
        public String Specifications;
        public String j_Number;
        public String excessprice;
    }

    /** 业主选材位置分组 */
    public static class OwnerProductList implements Serializable {
        public int id;
        public int status;
        public int isExtend;
        public int isRegionItemSelect;
        public int isGenerateSubscription;
        public int isShowPosition;
        public String name;
        public String number;
        public String totalAmount;
        /**
         * Starts as an empty list rather than null, so callers can add MaterialList items at once.
         */
        public List<MaterialList> mateScreens = new ArrayList<>();
    }

    /** 业主选材品类 */
    public static class OwnerRegionList implements Serializable {
        public int id;
        public int status;
        /**
         * The confirmation screen sends only the ids of stages where this is 1.
         */
        public int isSelect;
        public int isBigcategory;
        public int isPackageIn;
        public int isclStage;
        /**
         * The confirmation screen sets this to 0 for stages with status 2 and to 1 otherwise.
         */
        public int isGenerateSubscription;
        public String name;
        public String title;
        public String statusStr;
        /**
         * materialNum and sendNum are kept as strings, exactly as the stage list reply provides
         * them.
         */
        public String materialNum;
        public String sendNum;
        public String totalAmount;
        public String materialcountStr;
        public String materialconfirmcountStr;
        public String materialconfirmMoneyStr;
    }

    /** 申购单材料 */
    public static class PurchaseMaterialList implements Serializable {
        public int id;
        public int goodsId;
        public String name;
        public String imgUrl;
        public String model;
        public String spec;
        public String unit;
        public String amount;
        public String price;
    }
}
