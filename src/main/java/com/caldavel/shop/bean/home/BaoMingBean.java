/*
 * Read-only model of one goods detail reply. Goods-level data (text, media, prices, stock, flags,
 * times) sits on the outer class, and nested lists add the shop, comments, open groups, the
 * selectable attribute values and the SKUs. Selection works across two lists: attr_sell gives
 * every value a user can pick, and each sku entry names one combination of those values with its
 * own stock and prices. Only AttrSellBean can be changed after loading, through its name and value
 * setters and its public isShow flag.
 */
package com.caldavel.shop.bean.home;

import com.caldavel.shop.bean.ProductInfoBean;

import java.util.List;
import java.util.Map;

/**
 * Goods detail (bmdetail). Prices are in cents, times in seconds. The int flags isCollect,
 * isEnroll, is_queue and is_end are 1 for yes.
 */
public class BaoMingBean {
    private String id;
    private String title;
    private String pictures;
    private String content;
    private String video;
    private String m_short_name;
    private String option_attribute;
    private int type;
    /**
     * The four price fields share the cents unit, so a sell_price of 12990 shows as 129.90;
     * KucunBean repeats the same four per SKU.
     */
    private int price;
    private int sell_price;
    private int queue_price;
    private int group_price;
    private int queue_num;
    private int group_num;
    private int stock;
    private int is_queue;
    private int is_end;
    private int isCollect;
    private int isEnroll;
    /**
     * The only boolean flag; its getter is named isIsShowGuid.
     */
    private boolean isShowGuid;
    private long s_time;
    private long queue_end_date;
    /**
     * String-to-String pairs; iteration order depends on the Map implementation the data was built
     * with.
     */
    private Map<String, String> attr;
    private ProductInfoBean productBean;
    private ShopBean shop;
    private List<CommentBean> comment;
    private List<GroupListBean> group;
    /**
     * Values here and the aid:vid pairs in each sku entry use the same identifiers, which is how a
     * SKU is matched to the values a user picked.
     */
    private List<AttrSellBean> attr_sell;
    private List<KucunBean> sku;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPictures() {
        return pictures;
    }

    public String getContent() {
        return content;
    }

    public String getVideo() {
        return video;
    }

    public String getM_short_name() {
        return m_short_name;
    }

    public String getOption_attribute() {
        return option_attribute;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public int getSell_price() {
        return sell_price;
    }

    public int getQueue_price() {
        return queue_price;
    }

    public int getGroup_price() {
        return group_price;
    }

    public int getQueue_num() {
        return queue_num;
    }

    public int getGroup_num() {
        return group_num;
    }

    public int getStock() {
        return stock;
    }

    public int getIs_queue() {
        return is_queue;
    }

    public int getIs_end() {
        return is_end;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsEnroll() {
        return isEnroll;
    }

    public boolean isIsShowGuid() {
        return isShowGuid;
    }

    public long getS_time() {
        return s_time;
    }

    public long getQueue_end_date() {
        return queue_end_date;
    }

    public Map<String, String> getAttr() {
        return attr;
    }

    public ProductInfoBean getProductBean() {
        return productBean;
    }

    public ShopBean getShop() {
        return shop;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public List<GroupListBean> getGroup() {
        return group;
    }

    public List<AttrSellBean> getAttr_sell() {
        return attr_sell;
    }

    public List<KucunBean> getSku() {
        return sku;
    }

    /**
     * goodsNum is kept as a String, so any arithmetic on it needs a parse first.
     */
    public static class ShopBean {
        private String mid;
        private String logo;
        private String goodsNum;

        public String getMid() {
            return mid;
        }

        public String getLogo() {
            return logo;
        }

        public String getGoodsNum() {
            return goodsNum;
        }
    }

    /**
     * pictures is a single String; this class does not split it into separate images.
     */
    public static class CommentBean {
        private String avatar;
        private String nickname;
        private String comment;
        private String pictures;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getComment() {
            return comment;
        }

        public String getPictures() {
            return pictures;
        }
    }

    /**
     * An open group: snum members besides the leader have joined; end_time is in seconds.
     */
    public static class GroupListBean {
        private String id;
        private String avatar;
        private String nickname;
        private int snum;
        private long end_time;

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSnum() {
            return snum;
        }

        public long getEnd_time() {
            return end_time;
        }
    }

    /**
     * One selectable attribute value: aid identifies the attribute (name), vid the value.
     */
    public static class AttrSellBean {
        private String aid;
        private String vid;
        private String name;
        private String value;
        private String pic;
        /**
         * Whether some in-stock SKU still offers this value; set by the option dialog.
         */
        public boolean isShow;

        public String getAid() {
            return aid;
        }

        public String getVid() {
            return vid;
        }

        public String getName() {
            return name;
        }

        /**
         * Only name and value have setters, so the display text of a value can be replaced while
         * aid and vid stay fixed.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getPic() {
            return pic;
        }
    }

    /**
     * One SKU. sku_attr lists its "aid:vid" pairs, one per attribute, in AndriodUtils.splitString2Array
     * form.
     */
    public static class KucunBean {
        /**
         * Example: a SKU for color aid 1 / vid 3 and size aid 2 / vid 7 holds the pairs 1:3 and
         * 2:7, one per attribute.
         */
        private String id;
        private String sku_attr;
        /**
         * Stock of this combination alone, kept apart from the outer stock field; nothing here
         * sums one into the other.
         */
        private int storage;
        private int price;
        private int sell_price;
        private int group_price;
        private int queue_price;

        public String getId() {
            return id;
        }

        public String getSku_attr() {
            return sku_attr;
        }

        public int getStorage() {
            return storage;
        }

        public int getPrice() {
            return price;
        }

        public int getSell_price() {
            return sell_price;
        }

        public int getGroup_price() {
            return group_price;
        }

        public int getQueue_price() {
            return queue_price;
        }
    }

    /**
     * An auction of the goods; endtime is in milliseconds, isFull is 1 when no place is left.
     */
    public static class AucListBean {
        /**
         * endtime is in milliseconds while the outer times are in seconds: an s_time of 60 matches
         * an endtime of 60000.
         */
        private String pid;
        private String nickname;
        private String avatar;
        private int enrolled;
        private int isFull;
        private long endtime;

        public String getPid() {
            return pid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getEnrolled() {
            return enrolled;
        }

        public int getIsFull() {
            return isFull;
        }

        public long getEndtime() {
            return endtime;
        }
    }

    /**
     * Pairs a goods id (pid) with its image url.
     */
    public static class PjBean {
        private String pid;
        private String goods_image_url;

        public String getPid() {
            return pid;
        }

        public String getGoods_image_url() {
            return goods_image_url;
        }
    }
}
