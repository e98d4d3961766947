/*
 * Declares the Retrofit contract between the shop app and its server. Each method maps one HTTP
 * endpoint to an rx.Observable, and the path is resolved against the base URL of the Retrofit
 * instance that builds this interface. Most calls are form posts that carry their payload in a
 * single "data" field. Calls made for a logged-in user add id, timestamp and sign fields, and
 * several endpoints have both an unsigned and a signed overload with the same name. Responses are
 * decoded into ResaultBean wrapping a bean type, except the streamed download at the end, which
 * returns the raw body. Multipart methods upload images, and the request goes out only when a
 * caller subscribes.
 */
package com.caldavel.shop.network;

import com.caldavel.shop.activity.FriendsListActivity;
import com.caldavel.shop.bean.MyIntoBean;
import com.caldavel.shop.bean.MypageBean;
import com.caldavel.shop.bean.ShareData;
import com.caldavel.shop.bean.TaslWardsBean;
import com.caldavel.shop.bean.databean.ActDetailsBean;
import com.caldavel.shop.bean.databean.ActMessageBean;
import com.caldavel.shop.bean.databean.AddressBean;
import com.caldavel.shop.bean.databean.AfterLogisticBean;
import com.caldavel.shop.bean.databean.AfterSaleDetailsBean;
import com.caldavel.shop.bean.databean.AfterSaleListBean;
import com.caldavel.shop.bean.databean.ArticleDetailResqBean;
import com.caldavel.shop.bean.databean.ArticleGoodsResqBean;
import com.caldavel.shop.bean.databean.ArticleListResqBean;
import com.caldavel.shop.bean.databean.ArticleMyCollectBean;
import com.caldavel.shop.bean.databean.AuctionListBean;
import com.caldavel.shop.bean.databean.BalanceBean;
import com.caldavel.shop.bean.databean.BannerBean;
import com.caldavel.shop.bean.databean.BmListBean;
import com.caldavel.shop.bean.databean.BuyCarNumBean;
import com.caldavel.shop.bean.databean.CartBean;
import com.caldavel.shop.bean.databean.CashDetailsBean;
import com.caldavel.shop.bean.databean.CashPlanBean;
import com.caldavel.shop.bean.databean.CollectBean;
import com.caldavel.shop.bean.databean.CommentIDBean;
import com.caldavel.shop.bean.databean.CommentsBean;
import com.caldavel.shop.bean.databean.CouponInfoResqBean;
import com.caldavel.shop.bean.databean.CouponListBean;
import com.caldavel.shop.bean.databean.CrackEgg;
import com.caldavel.shop.bean.databean.DefaultAddrBean;
import com.caldavel.shop.bean.databean.DhDetailsBean;
import com.caldavel.shop.bean.databean.DhOrderDetailsBean;
import com.caldavel.shop.bean.databean.DhOrderListBean;
import com.caldavel.shop.bean.databean.DrawBean;
import com.caldavel.shop.bean.databean.DrawPageBean;
import com.caldavel.shop.bean.databean.DrawRecordBean;
import com.caldavel.shop.bean.databean.EInvoiceContentBean;
import com.caldavel.shop.bean.databean.ExchangeBean;
import com.caldavel.shop.bean.databean.GolbInfoBean;
import com.caldavel.shop.bean.databean.GoodNewsBean;
import com.caldavel.shop.bean.databean.GoodsBean;
import com.caldavel.shop.bean.databean.GroupDetailResqBean;
import com.caldavel.shop.bean.databean.GroupListResqBean;
import com.caldavel.shop.bean.databean.GuesterBean;
import com.caldavel.shop.bean.databean.HomeMsgBean;
import com.caldavel.shop.bean.databean.HouseBean;
import com.caldavel.shop.bean.databean.ImageAuteCode;
import com.caldavel.shop.bean.databean.InviteBean;
import com.caldavel.shop.bean.databean.InviteListBean;
import com.caldavel.shop.bean.databean.InviteRankBean;
import com.caldavel.shop.bean.databean.InvoiceContentBean;
import com.caldavel.shop.bean.databean.InvoiceImgsBean;
import com.caldavel.shop.bean.databean.LettersListBean;
import com.caldavel.shop.bean.databean.LoginBean;
import com.caldavel.shop.bean.databean.LogisticBean;
import com.caldavel.shop.bean.databean.MallBean;
import com.caldavel.shop.bean.databean.MallIndexBean;
import com.caldavel.shop.bean.databean.MallTypeBean;
import com.caldavel.shop.bean.databean.MerChantCouponResqBean;
import com.caldavel.shop.bean.databean.MonmentsBean;
import com.caldavel.shop.bean.databean.MsgDescBean;
import com.caldavel.shop.bean.databean.OrderBean;
import com.caldavel.shop.bean.databean.OrderDetailsNewBean;
import com.caldavel.shop.bean.databean.PJDetailBean;
import com.caldavel.shop.bean.databean.PackageDetailBean;
import com.caldavel.shop.bean.databean.PinResultBean;
import com.caldavel.shop.bean.databean.PostbidBean;
import com.caldavel.shop.bean.databean.QiangListBean;
import com.caldavel.shop.bean.databean.QiangResultBean;
import com.caldavel.shop.bean.databean.QipaDetailsBean;
import com.caldavel.shop.bean.databean.QipaOrderBean;
import com.caldavel.shop.bean.databean.QueueDataBean;
import com.caldavel.shop.bean.databean.RankInfoBean;
import com.caldavel.shop.bean.databean.RebateBean;
import com.caldavel.shop.bean.databean.RecommendBean;
import com.caldavel.shop.bean.databean.RecordListBean;
import com.caldavel.shop.bean.databean.RedWars;
import com.caldavel.shop.bean.databean.ResaultBean;
import com.caldavel.shop.bean.databean.RoundPriceBean;
import com.caldavel.shop.bean.databean.ScrollInfoBean;
import com.caldavel.shop.bean.databean.SelfMessageBean;
import com.caldavel.shop.bean.databean.ShopsBean;
import com.caldavel.shop.bean.databean.ShopsSearchBean;
import com.caldavel.shop.bean.databean.SigninInfoBean;
import com.caldavel.shop.bean.databean.SplashBean;
import com.caldavel.shop.bean.databean.SysMessageBean;
import com.caldavel.shop.bean.databean.TaskListBean;
import com.caldavel.shop.bean.databean.TopicBean;
import com.caldavel.shop.bean.databean.UpAvatarBean;
import com.caldavel.shop.bean.databean.UpgradeBean;
import com.caldavel.shop.bean.databean.UserMessageBean;
import com.caldavel.shop.bean.databean.WalletBean;
import com.caldavel.shop.bean.databean.WalletInfoBean;
import com.caldavel.shop.bean.databean.WechatAuthorBean;
import com.caldavel.shop.bean.home.BaoMingBean;
import com.caldavel.shop.bean.home.PinJia;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit implements this interface through a dynamic proxy, so each method's annotations alone
 * decide the HTTP method, path, body encoding and response type. Every method returns
 * rx.Observable, so the Retrofit instance must have an RxJava 1 call adapter registered, or these
 * calls cannot be adapted.
 */
public interface ApiInterface {


  // ---------- 启动 ----------

  String ID = "id";

  String DATA = "data";

  /**
   * SIGN names the form field that carries the caller's signature. The value arrives as a method
   * argument and is sent unchanged next to id and timestamp; nothing here computes or checks it.
   */
  String SIGN = "sign";

  String PATH = "path";

  /**
   * Timestamp parameters are declared long, so Retrofit writes them into the form body as plain
   * decimal digits. The unit is whatever the caller passes, because nothing here converts it.
   */
  String TIMESTAMP = "timestamp";

  @FormUrlEncoded
  @POST("start/page")
  Observable<ResaultBean<SplashBean>> splash(@Field("data") String data);

  /**
   * Like splash, this call carries no id, timestamp or sign, so it can run before any user is
   * known. The converter configured on the Retrofit instance turns the JSON reply into
   * ResaultBean<UpgradeBean>.
   */
  @FormUrlEncoded
  @POST("app/upgrade")
  Observable<ResaultBean<UpgradeBean>> upgrade(@Field("data") String data);


  // ---------- 登入、注册 ----------

  @GET("user/getcaptcha")
  Observable<ResaultBean<ImageAuteCode>> imageCode();

  /**
   * The payload type is String, so whatever the server returns as data reaches the caller as text,
   * and any structure inside it is left to the caller to read.
   */
  @FormUrlEncoded
  @POST("user/smscode")
  Observable<ResaultBean<String>> smsCode(@Field("data") String data);

  /**
   * login, register, login2, register2, authorLogin and bindHasPhone all decode into
   * ResaultBean<LoginBean>. One result handler can therefore serve each sign-in route; only the
   * path and what the caller packs into data differ.
   */
  @FormUrlEncoded
  @POST("login")
  Observable<ResaultBean<LoginBean>> login(@Field("data") String data);

  @FormUrlEncoded
  @POST("register")
  Observable<ResaultBean<LoginBean>> register(@Field("data") String data);

  /**
   * This uses the "login/sms" path but returns the same LoginBean as the password login above. The
   * choice between the two routes is made by which method the caller invokes, not by any flag in
   * the request.
   */
  @FormUrlEncoded
  @POST("login/sms")
  Observable<ResaultBean<LoginBean>> login2(@Field("data") String data);

  @FormUrlEncoded
  @POST("register2")
  Observable<ResaultBean<LoginBean>> register2(@Field("data") String data);

  @FormUrlEncoded
  @POST("user/forget")
  Observable<ResaultBean<String>> forget(@Field("data") String data);

  @FormUrlEncoded
  @POST("user/appoauth")
  Observable<ResaultBean<LoginBean>> authorLogin(@Field("data") String data);

  @FormUrlEncoded
  @POST("user/wechatbind")
  Observable<ResaultBean<LoginBean>> bindHasPhone(@Field("data") String data);

  @GET("https://api.weixin.qq.com/sns/userinfo")
  Observable<ResaultBean<WechatAuthorBean>> wechatUserInfo(
      @Query("access_token") String token, @Query("openid") String openId);

  /**
   * Unlike the absolute-URL call above, this posts to a relative path on the app's own server. It
   * decodes into the same WechatAuthorBean type.
   */
  @FormUrlEncoded
  @POST("user/appwechat")
  Observable<ResaultBean<WechatAuthorBean>> wechatToken(@Field("data") String data);


  // ----------- 拍卖 -----------

  @FormUrlEncoded
  @POST("show/auctionlist")
  Observable<ResaultBean<AuctionListBean>> auctionList(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  /**
   * Java picks an overload by its parameter list. Calling auctionList with data alone sends the
   * request without id, timestamp and sign. Both overloads post to show/auctionlist and decode
   * into AuctionListBean.
   */
  @FormUrlEncoded
  @POST("show/auctionlist")
  Observable<ResaultBean<AuctionListBean>> auctionList(@Field("data") String data);

  /**
   * Has only a signed form; no overload without id, timestamp and sign exists. The reply's data is
   * decoded as a String.
   */
  @FormUrlEncoded
  @POST("auction/enroll")
  Observable<ResaultBean<String>> enroll(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * bmdetail follows the same split as auctionList: this unsigned overload sends data only. The
   * overload below adds the three identity fields to the same form body.
   */
  @FormUrlEncoded
  @POST("auction/bmdetail")
  Observable<ResaultBean<BaoMingBean>> bmdetail(@Field("data") String data);
  /**
   * The parameter order data, id, timestamp, sign is used by the signed methods throughout this
   * interface. Retrofit adds form fields to the body in parameter order.
   */
  @FormUrlEncoded
  @POST("auction/bmdetail")
  Observable<ResaultBean<BaoMingBean>> bmdetail(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  @FormUrlEncoded
  @POST("auction/postbid")
  Observable<ResaultBean<PostbidBean>> postbid(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * pinResult posts data without identity fields.
   */
  @FormUrlEncoded
  @POST("auction/result")
  Observable<ResaultBean<PinResultBean>> pinResult(@Field("data") String data);

  @FormUrlEncoded
  @POST("get/bidlist")
  Observable<ResaultBean<RecordListBean>> bidrecord(@Field("data") String data);

  /**
   * bidding posts to join/list and decodes into PinJia, the same bean snapupList uses for
   * queue/list. A change to PinJia affects both.
   */
  @FormUrlEncoded
  @POST("join/list")
  Observable<ResaultBean<PinJia>> bidding(@Field("data") String data);
  /**
   * The field names are written here as literals instead of ID, TIMESTAMP and SIGN. They match
   * those constants' current values, but editing a constant would not change this method's
   * request.
   */
  @FormUrlEncoded
  @POST("join/list")
  Observable<ResaultBean<PinJia>> bidding(@Field("data") String data,@Field("id") String id,@Field("timestamp") long timestamp,@Field("sign") String sign);

  @FormUrlEncoded
  @POST("auction/gopay")
  Observable<ResaultBean<String>> gopay(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  @FormUrlEncoded
  @POST("auction/goegg")
  Observable<ResaultBean<String>> goeggorqg(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * crackegg is one of the few auction calls whose reply has a dedicated bean, CrackEgg; gopay,
   * goeggorqg and virpay only get a String payload.
   */
  @FormUrlEncoded
  @POST("auction/crackegg")
  Observable<ResaultBean<CrackEgg>> crackegg(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  @FormUrlEncoded
  @POST("auction/virtualpay")
  Observable<ResaultBean<String>> virpay(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * redpacket decodes into RedWars, a databean type, and is only available in signed form.
   */
  @FormUrlEncoded
  @POST("auction/redpacket")
  Observable<ResaultBean<RedWars>> redpacket(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * roundprice has no signed variant; it sends data alone.
   */
  @FormUrlEncoded
  @POST("auction/roundprice")
  Observable<ResaultBean<RoundPriceBean>> roundprice(@Field("data") String data);

  @FormUrlEncoded
  @POST("auction/pjdetail")
  Observable<ResaultBean<PJDetailBean>> pjdetail(@Field("data") String data);
  /**
   * Declaring these parameters final changes nothing about the request. Retrofit reads only the
   * annotations and argument values.
   */
  @FormUrlEncoded
  @POST("auction/pjdetail")
  Observable<ResaultBean<PJDetailBean>> pjdetail(@Field("data") String data, @Field(ID) final String id, @Field(TIMESTAMP) final long timeStamp, @Field(SIGN) final String sign);

  //排行榜
  @FormUrlEncoded
  @POST("user/invitation")
  Observable<ResaultBean<InviteListBean>> invaitation(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * The unsigned overload uses GET and puts data in the query string. The signed overload below
   * POSTs the same path with form fields, so the two overloads reach user/invitationlist with
   * different HTTP methods and body encodings.
   */
  @GET("user/invitationlist")
  Observable<ResaultBean<InviteRankBean>> invaitationRank(@Query("data") String data);
  /**
   * Both invaitationRank overloads decode into InviteRankBean. invaitation above uses
   * user/invitation and a different bean, InviteListBean.
   */
  @FormUrlEncoded
  @POST("user/invitationlist")
  Observable<ResaultBean<InviteRankBean>> invaitationRank(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);


  // ---------- 逗币兑换 ----------
  @FormUrlEncoded
  @POST("get/goldlist")
  Observable<ResaultBean<ExchangeBean>> goldList(@Field("data") String data);

  /**
   * goldDetail has signed and unsigned overloads on gold/goodsdetail. Each decodes into
   * DhDetailsBean.
   */
  @FormUrlEncoded
  @POST("gold/goodsdetail")
  Observable<ResaultBean<DhDetailsBean>> goldDetail(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  @FormUrlEncoded
  @POST("gold/goodsdetail")
  Observable<ResaultBean<DhDetailsBean>> goldDetail(@Field("data") String data);

  // 兑换支付
  @FormUrlEncoded
  @POST("gold/exchangepay")
  Observable<ResaultBean<String>> exchange(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  // 订单列表
  @FormUrlEncoded
  @POST("gold/mylist")
  Observable<ResaultBean<DhOrderListBean>> exchangeOrderList(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  // 订单详情
  @FormUrlEncoded
  @POST("gold/billdetail")
  Observable<ResaultBean<DhOrderDetailsBean>> exchangeOrderDetails(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * delDhOrder returns only a String payload; no updated order list comes back.
   */
  @FormUrlEncoded
  @POST("gold/delbill")
  Observable<ResaultBean<String>> delDhOrder(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);


  // ----------- 首页 -----------

  @GET("home/banner")
  Observable<ResaultBean<BannerBean>> banner();

  /**
   * homeList keeps the usual pair: this signed overload and the unsigned one below both post
   * home/list and decode into MallBean.
   */
  @FormUrlEncoded
  @POST("home/list")
  Observable<ResaultBean<MallBean>> homeList(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  @FormUrlEncoded
  @POST("home/list")
  Observable<ResaultBean<MallBean>> homeList(@Field("data") String data);

  /**
   * homeMsg posts the identity fields with no data field, so the form body holds only id,
   * timestamp and sign.
   */
  @FormUrlEncoded
  @POST("home/msg")
  Observable<ResaultBean<HomeMsgBean>> homeMsg(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * getActDetails and getActMessage send only data and have no signed overloads.
   */
  @FormUrlEncoded
  @POST("activity/details")
  Observable<ResaultBean<ActDetailsBean>> getActDetails(@Field("data") String data);

  @FormUrlEncoded
  @POST("activity/message")
  Observable<ResaultBean<ActMessageBean>> getActMessage(@Field("data") String data);



  /**
   * circle posts user/circle unsigned and decodes into MonmentsBean.
   */
  @FormUrlEncoded
  @POST("user/circle")
  Observable<ResaultBean<MonmentsBean>> circle(@Field("data") String data);



  /**
   * A GET with no parameters, so nothing but the path identifies the request.
   */
  @GET("message/scrollinfo")
  Observable<ResaultBean<ScrollInfoBean>> scrollinfo();



  // ---------- 商城 ----------

  @FormUrlEncoded
  @POST("home/index")
  Observable<ResaultBean<MallIndexBean>> mallIndex (@Field("data") String data);

  /**
   * mallIndex, mallHouse, mallType and homeCate all post unsigned form requests under home/, each
   * with its own path.
   */
  @FormUrlEncoded
  @POST("home/house")
  Observable<ResaultBean<HouseBean>> mallHouse (@Field("data") String data);

  @FormUrlEncoded
  @POST("home/type")
  Observable<ResaultBean<MallTypeBean>> mallType (@Field("data") String data);

  /**
   * homeCate posts home/pad but decodes into MallTypeBean, the same type mallType uses. A change
   * to MallTypeBean affects both calls.
   */
  @FormUrlEncoded
  @POST("home/pad")
  Observable<ResaultBean<MallTypeBean>> homeCate (@Field("data") String data);

  /**
   * themeList decodes into TopicBean and sends data only.
   */
  @FormUrlEncoded
  @POST("theme/list")
  Observable<ResaultBean<TopicBean>> themeList (@Field("data") String data);

  /**
   * goodNews sends data only and decodes into GoodNewsBean.
   */
  @FormUrlEncoded
  @POST("user/goodnews")
  Observable<ResaultBean<GoodNewsBean>> goodNews (@Field("data") String data);

  /**
   * A GET with no arguments whose payload is typed String, so the caller receives the list as
   * text.
   */
  @GET("mobile/index")
  Observable<ResaultBean<String>> rechargeList ();

  /**
   * recharge posts user/recharge with the identity fields. It is a different path from topup/pay
   * and pabi/recharge further down.
   */
  @FormUrlEncoded
  @POST("user/recharge")
  Observable<ResaultBean<String>> recharge (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);


  //订单
  @FormUrlEncoded
  @POST("user/myorder")
  Observable<ResaultBean<OrderBean>> myorder(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  // 全部订单
  @FormUrlEncoded
  @POST("user/allorders")
  Observable<ResaultBean<OrderBean>> allorders(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

//物流
  @FormUrlEncoded
  @POST("user/logistics")
  Observable<ResaultBean<LogisticBean>> logistics(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

//确认收货
  @FormUrlEncoded
  @POST("user/confirmreceipt")
  Observable<ResaultBean<String>> confirmreceipt(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //订单评论
  @FormUrlEncoded
  @POST("user/commentpage")
  Observable<ResaultBean<CommentIDBean>> commentpage(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //提交评论
  @FormUrlEncoded
  @POST("user/comment")
  Observable<ResaultBean<String>> sendComment(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * goods/comment decodes into CommentsBean, while mycomment below decodes into the nested
   * CommentsBean.CommentBean. Changing the nested class affects both calls.
   */
  @FormUrlEncoded
  @POST("goods/comment")
  Observable<ResaultBean<CommentsBean>> comment(@Field("data") String data);

//删除订单
  @FormUrlEncoded
  @POST("user/deleteorder")
  Observable<ResaultBean<String>> deleteOrder(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //取消订单
  @FormUrlEncoded
  @POST("user/cancelorder")
  Observable<ResaultBean<String>> cancelOrder(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //订单详情

  @FormUrlEncoded
  @POST("user/orderdetails")
  Observable<ResaultBean<OrderDetailsNewBean>> orderdetails(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * order/detailsbatch decodes into the same OrderDetailsNewBean as user/orderdetails. Both detail
   * calls therefore share one response model.
   */
  @FormUrlEncoded
  @POST("order/detailsbatch")
  Observable<ResaultBean<OrderDetailsNewBean>> orderdetails2(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

//我的等级
  @FormUrlEncoded
  @POST("user/myrank")
  Observable<ResaultBean<RankInfoBean>> myrank(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //晒单
  @FormUrlEncoded
  @POST("bill/comment")
  Observable<ResaultBean<CommentsBean.CommentBean>> mycomment(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);


  @POST("task/list")
  Observable<ResaultBean<TaskListBean>> getTaskList();
  /**
   * The signed overload of getTaskList sends only id, timestamp and sign. Both overloads decode
   * into TaskListBean.
   */
  @FormUrlEncoded
  @POST("task/list")
  Observable<ResaultBean<TaskListBean>> getTaskList(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * The reply type TaslWardsBean comes from the bean package rather than bean.databean, unlike
   * most types here.
   */
  @FormUrlEncoded
  @POST("user/receiverewards")
  Observable<ResaultBean<TaslWardsBean>> getTaskWards(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * gift sends identity fields only and returns a String payload.
   */
  @FormUrlEncoded
  @POST("user/newrewords")
  Observable<ResaultBean<String>> gift(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

//我的返利
  @FormUrlEncoded
  @POST("user/myrebate")
  Observable<ResaultBean<RebateBean>> myrebate(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);


  //*************个人中心*****************************

  @FormUrlEncoded
  @POST("user/personalcenter")
  Observable<ResaultBean<WalletBean>> infoPage(@Field(ID)String id, @Field(TIMESTAMP)long timestamp, @Field(SIGN)String sign);

  /**
   * getMyMessage and getSelfMessage both post user/message. This one sends no data and decodes
   * into UserMessageBean; the other sends data and decodes into SelfMessageBean. The caller picks
   * the response model by which method it calls.
   */
  @FormUrlEncoded
  @POST("user/message")
  Observable<ResaultBean<UserMessageBean>> getMyMessage(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

//已读消息
  @FormUrlEncoded
  @POST("already/readmsg")
  Observable<ResaultBean<String>> makeReaded(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //个人消息
  @FormUrlEncoded
  @POST("user/message")
  Observable<ResaultBean<SelfMessageBean>> getSelfMessage(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //删除个人消息
  @FormUrlEncoded
  @POST("user/delmsg")
  Observable<ResaultBean<String>> deleteSelfMessage(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //系统消息
  @FormUrlEncoded
  @POST("system/message")
  Observable<ResaultBean<SysMessageBean>> getSysMessage(@Field("data") String data);
  //消息提示框
  @FormUrlEncoded
  @POST("last/allmsg")
  Observable<ResaultBean<MsgDescBean>> getMsgDesc(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * setNickname, setSex and setBirthday each carry the new value inside data alongside the
   * identity fields. Each returns only a String payload, so the caller keeps its own copy of the
   * changed value.
   */
  @FormUrlEncoded
  @POST("user/setnickname")
  Observable<ResaultBean<String>> setNickname(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  @FormUrlEncoded
  @POST("user/setsex")
  Observable<ResaultBean<String>> setSex(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  @FormUrlEncoded
  @POST("user/setbirthday")
  Observable<ResaultBean<String>> setBirthday(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * getBalance posts user/property but decodes into BalanceBean, a different model from the
   * WalletBean used by getRemain and getWallet.
   */
  @FormUrlEncoded
  @POST("user/property")
  Observable<ResaultBean<BalanceBean>> getBalance(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //获取可用金额
  @FormUrlEncoded
  @POST("get/balance")
  Observable<ResaultBean<WalletBean>> getRemain(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //充值支付
  @FormUrlEncoded
  @POST("topup/pay")
  Observable<ResaultBean<InviteListBean>> rechargePay(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //账户信息
  @FormUrlEncoded
  @POST("user/getwallet")
  Observable<ResaultBean<WalletBean>> getWallet(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //我的钱包
  @FormUrlEncoded
  @POST("user/mywallet")
  Observable<ResaultBean<String>> myWallet(@Field("data") String data);
  /**
   * Signed overload of myWallet. Both overloads decode into ResaultBean<String>, so the caller
   * reads the wallet as text.
   */
  @FormUrlEncoded
  @POST("user/mywallet")
  Observable<ResaultBean<String>> myWallet(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * depositPage posts open/roompage but decodes into WalletBean, shared with infoPage, getRemain
   * and getWallet. A field change in WalletBean reaches all four.
   */
  @FormUrlEncoded
  @POST("open/roompage")
  Observable<ResaultBean<WalletBean>> depositPage(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);


  // 绑定手机
  @FormUrlEncoded
  @POST("user/authphone")
  Observable<ResaultBean<LoginBean>> bindPhone(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //修改手机号
  @FormUrlEncoded
  @POST("user/resetphone")
  Observable<ResaultBean<String>> changePhone(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //重置支付密码
  @FormUrlEncoded
  @POST("user/resetpaypwd")
  Observable<ResaultBean<String>> editPaypwd(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * setpaypwd posts user/setpaypwd. editPaypwd uses user/resetpaypwd and forgetPayPwd uses
   * forget/paypwd, so each password flow has its own path.
   */
  @FormUrlEncoded
  @POST("user/setpaypwd")
  Observable<ResaultBean<String>> setpaypwd(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * isPayPwd answers only as a String payload; nothing here turns it into a boolean.
   */
  @FormUrlEncoded
  @POST("user/ispaypwd")
  Observable<ResaultBean<String>> isPayPwd(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //已经设置过密码
  @FormUrlEncoded
  @POST("check/existpwd")
  Observable<ResaultBean<String>> isPwd(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //重置登录密码
  @FormUrlEncoded
  @POST("user/setpwd")
  Observable<ResaultBean<String>> setPwd(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * initPwd posts first/setpwd, a different path from setPwd's user/setpwd, though both send data
   * with the identity fields.
   */
  @FormUrlEncoded
  @POST("first/setpwd")
  Observable<ResaultBean<String>> initPwd(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //忘记支付密码
  @FormUrlEncoded
  @POST("forget/paypwdsms")
  Observable<ResaultBean<String>> forgetPwdSmsCode(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * forgetPayPwd sends data, while forgetPwdSmsCode above sends identity fields only.
   */
  @FormUrlEncoded
  @POST("forget/paypwd")
  Observable<ResaultBean<String>> forgetPayPwd(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //签到
  @FormUrlEncoded
  @POST("user/checkin")
  Observable<ResaultBean<SigninInfoBean>> signin(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * signinRecord decodes into SigninInfoBean, the same type signin returns, so one model covers
   * both the check-in reply and the record.
   */
  @FormUrlEncoded
  @POST("checkin/record")
  Observable<ResaultBean<SigninInfoBean>> signinRecord(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * putLogistics posts buy/logistics with data and identity fields and gets a String payload back.
   */
  @FormUrlEncoded
  @POST("buy/logistics")
  Observable<ResaultBean<String>> putLogistics(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //排队
  @FormUrlEncoded
  @POST("queue/detail")
  Observable<ResaultBean<String>> queueDetail(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  /**
   * Unsigned overload of queueDetail; both overloads post queue/detail and decode the reply as a
   * String.
   */
  @FormUrlEncoded
  @POST("queue/detail")
  Observable<ResaultBean<String>> queueDetail(@Field("data") String data);

  /**
   * getMyJoin and getMyGroup below both decode into MyIntoBean, though they post queue/join and
   * group/join.
   */
  @FormUrlEncoded
  @POST("queue/join")
  Observable<ResaultBean<MyIntoBean>> getMyJoin(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //拼团
  @FormUrlEncoded
  @POST("group/list")
  Observable<ResaultBean<GroupListResqBean>> groupList(@Field("data") String data);

  /**
   * groupDetail, like groupList, sends data only.
   */
  @FormUrlEncoded
  @POST("group/detail")
  Observable<ResaultBean<GroupDetailResqBean>> groupDetail(@Field("data") String data);

  /**
   * getMyGroup is signed only.
   */
  @FormUrlEncoded
  @POST("group/join")
  Observable<ResaultBean<MyIntoBean>> getMyGroup(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * queueList and waitQiang all post wait/queuelist. queueList decodes the reply into
   * QueueDataBean and waitQiang into QiangListBean, so the same endpoint feeds two models.
   */
  @FormUrlEncoded
  @POST("wait/queuelist")
  Observable<ResaultBean<QueueDataBean>> queueList(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  /**
   * Unsigned queueList overload, the same path without identity fields.
   */
  @FormUrlEncoded
  @POST("wait/queuelist")
  Observable<ResaultBean<QueueDataBean>> queueList(@Field("data") String data);

  /**
   * qiangList posts queue/listcid unsigned but decodes into the same QiangListBean as waitQiang.
   */
  @FormUrlEncoded
  @POST("queue/listcid")
  Observable<ResaultBean<QiangListBean>> qiangList(@Field("data") String data);

  /**
   * Signed waitQiang, on the same path as queueList but read as QiangListBean.
   */
  @FormUrlEncoded
  @POST("wait/queuelist")
  Observable<ResaultBean<QiangListBean>> waitQiang(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * Unsigned waitQiang overload on wait/queuelist.
   */
  @FormUrlEncoded
  @POST("wait/queuelist")
  Observable<ResaultBean<QiangListBean>> waitQiang(@Field("data") String data);

  /**
   * qiangResult decodes into QiangResultBean and is signed only.
   */
  @FormUrlEncoded
  @POST("queue/result")
  Observable<ResaultBean<QiangResultBean>> qiangResult(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * The reply type is nested inside FriendsListActivity, so this network interface depends on that
   * class. Moving or renaming the nested OthersList requires editing this line.
   */
  @FormUrlEncoded
  @POST("help/otherslist")
  Observable<ResaultBean<FriendsListActivity.OthersList>> helpList(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * letterList posts express/news and sends data only.
   */
  @FormUrlEncoded
  @POST("express/news")
  Observable<ResaultBean<LettersListBean>> letterList(@Field("data") String data);

  /**
   * snapupList shares PinJia with bidding; this overload sends data only.
   */
  @FormUrlEncoded
  @POST("queue/list")
  Observable<ResaultBean<PinJia>> snapupList(@Field("data") String data);
  /**
   * Signed snapupList overload on the same queue/list path.
   */
  @FormUrlEncoded
  @POST("queue/list")
  Observable<ResaultBean<PinJia>> snapupList(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * snapupOrder decodes into QipaOrderBean, the same type qipaOrder returns from
   * qipa/confirmorder.
   */
  @FormUrlEncoded
  @POST("queue/confirmorder")
  Observable<ResaultBean<QipaOrderBean>> snapupOrder(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * snapupPay posts queue/gopay. auction/gopay, qipa/gopay and cart/gopay are separate methods
   * with their own paths.
   */
  @FormUrlEncoded
  @POST("queue/gopay")
  Observable<ResaultBean<String>> snapupPay(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * getWalletInfo posts wallet/list and decodes into WalletInfoBean, not WalletBean.
   */
  @FormUrlEncoded
  @POST("wallet/list")
  Observable<ResaultBean<WalletInfoBean>> getWalletInfo(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * getPadouInfo and getGolbInfo both decode into GolbInfoBean but post different paths,
   * pabi/detail and user/goldschedule.
   */
  @FormUrlEncoded
  @POST("pabi/detail")
  Observable<ResaultBean<GolbInfoBean>> getPadouInfo(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  @FormUrlEncoded
  @POST("user/goldschedule")
  Observable<ResaultBean<GolbInfoBean>> getGolbInfo(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);


  /**
   * guester sends data with no identity fields.
   */
  @FormUrlEncoded
  @POST("im/tempsgi")
  Observable<ResaultBean<GuesterBean>> guester(@Field("data") String data);

  //申请开通聊天
  @FormUrlEncoded
  @POST("im/applychat")
  Observable<ResaultBean<String>> cancelShutUp(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //我的收藏
  @FormUrlEncoded
  @POST("goods/mycollect")
  Observable<ResaultBean<CollectBean>> mycollect(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //经验记录 (the sources do not name this path: chosen here)
  @FormUrlEncoded
  @POST("user/exprecord")
  Observable<ResaultBean<CollectBean>> expRecord(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //批量取消收藏
  @FormUrlEncoded
  @POST("goods/batchcancel")
  Observable<ResaultBean<String>> batchCancelCollect(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //攻略文章列表与分类
  @FormUrlEncoded
  @POST("article/list")
  Observable<ResaultBean<ArticleListResqBean>> articleList(@Field("data") String data);

  //攻略文章详情
  @FormUrlEncoded
  @POST("article/detail")
  Observable<ResaultBean<ArticleDetailResqBean>> articleDetail(@Field("data") String data);

  /**
   * Signed articleDetail overload. Both overloads post article/detail and decode into
   * ArticleDetailResqBean.
   */
  @FormUrlEncoded
  @POST("article/detail")
  Observable<ResaultBean<ArticleDetailResqBean>> articleDetail(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //攻略文章相关商品
  @FormUrlEncoded
  @POST("article/goods")
  Observable<ResaultBean<ArticleGoodsResqBean>> articleGoods(@Field("data") String data);

  //我收藏(type 1)或点赞(type 2)的文章
  @FormUrlEncoded
  @POST("article/mycollect")
  Observable<ResaultBean<ArticleMyCollectBean>> articleMyCollect(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //收藏文章, answered as goods/collect is (132 collected, 133 taken back)
  @FormUrlEncoded
  @POST("article/collect")
  Observable<ResaultBean<String>> articleCollect(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //点赞文章, answered as article/collect is
  @FormUrlEncoded
  @POST("article/like")
  Observable<ResaultBean<String>> articleLike(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //拍卖
  @FormUrlEncoded
  @POST("enroll/list")
  Observable<ResaultBean<BmListBean>> getBmlist(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * getBmlistAll posts enroll/all and shares BmListBean with getBmlist on enroll/list.
   */
  @FormUrlEncoded
  @POST("enroll/all")
  Observable<ResaultBean<BmListBean>> getBmlistAll(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * recommend is a parameterless GET.
   */
  @GET("enroll/recommend")
  Observable<ResaultBean<RecommendBean>> recommend();

  //保证金提现
  @FormUrlEncoded
  @POST("withdraw/applydetails")
  Observable<ResaultBean<CashDetailsBean>> cashDetails(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //保证金提现
  @FormUrlEncoded
  @POST("withdraw/apply")
  Observable<ResaultBean<String>> apply (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //保证金提现
  @FormUrlEncoded
  @POST("withdraw/plan")
  Observable<ResaultBean<CashPlanBean>> plan (@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //充值
  @FormUrlEncoded
  @POST("pabi/recharge")
  Observable<ResaultBean<String>> padouRecharge (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //地址
  @FormUrlEncoded
  @POST("user/deladdress")
  Observable<ResaultBean<String>> delAddress (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * Address calls are all signed. addaddress, editAddress and setDefaultAddr send the address or
   * its key in data, while getDefaultAddr and addressList send identity fields only.
   */
  @FormUrlEncoded
  @POST("user/addaddress")
  Observable<ResaultBean<String>> addaddress (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * getDefaultAddr returns DefaultAddrBean, a separate model from the AddressBean list below.
   */
  @FormUrlEncoded
  @POST("default/address")
  Observable<ResaultBean<DefaultAddrBean>> getDefaultAddr (@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * addressList returns AddressBean and sends no data, so it carries no paging or filter
   * arguments.
   */
  @FormUrlEncoded
  @POST("user/addresslist")
  Observable<ResaultBean<AddressBean>> addressList (@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * editAddress returns only a String payload; callers refresh the list themselves if they need
   * the updated data.
   */
  @FormUrlEncoded
  @POST("user/editaddress")
  Observable<ResaultBean<String>> editAddress (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * setDefaultAddr posts user/setdefaultaddr, while getDefaultAddr reads from default/address.
   */
  @FormUrlEncoded
  @POST("user/setdefaultaddr")
  Observable<ResaultBean<String>> setDefaultAddr (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //旗牌
  @FormUrlEncoded
  @POST("qipa/confirmorder")
  Observable<ResaultBean<QipaOrderBean>> qipaOrder (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //旗牌
  @FormUrlEncoded
  @POST("qipa/gopay")
  Observable<ResaultBean<String>> qipaPay (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //旗牌虚拟币支付
  @FormUrlEncoded
  @POST("qipa/virtualpay")
  Observable<ResaultBean<String>> qipaVirPay (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //旗牌购物车
  @FormUrlEncoded
  @POST("shopcart/add")
  Observable<ResaultBean<String>> addShopCart (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //删除购物车
  @FormUrlEncoded
  @POST("shopcart/del")
  Observable<ResaultBean<String>> delShopCart (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //购物车
  @FormUrlEncoded
  @POST("my/shopcart")
  Observable<ResaultBean<CartBean>> shopCart (@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //获取购物车数量
  @FormUrlEncoded
  @POST("shopcart/goodsnum")
  Observable<ResaultBean<BuyCarNumBean>> getGoodsNum (@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //修改购物车数量
  @FormUrlEncoded
  @POST("shopcart/updatenum")
  Observable<ResaultBean<String>> setGoodsNum (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //批量支付
  @FormUrlEncoded
  @POST("qipa/batchpay")
  Observable<ResaultBean<String>> batchPay (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //优惠券
  @FormUrlEncoded
  @POST("coupon/list")
  Observable<ResaultBean<CouponListBean>> couponList (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //优惠券金额 (the sources do not name this path: chosen here)
  @FormUrlEncoded
  @POST("coupon/info")
  Observable<ResaultBean<CouponInfoResqBean>> couponInfo (@Field("data") String data);
  //商家优惠券 (the sources do not name this path: chosen here)
  @FormUrlEncoded
  @POST("coupon/merchant")
  Observable<ResaultBean<MerChantCouponResqBean>> merchantCoupon (@Field("data") String data);
  //领取优惠券 (the sources do not name this path: chosen here)
  @FormUrlEncoded
  @POST("coupon/get")
  Observable<ResaultBean<String>> getCoupon (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //使用礼包
  @FormUrlEncoded
  @POST("use/package")
  Observable<ResaultBean<String>> usePackage (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //购买礼包
  @FormUrlEncoded
  @POST("buy/package")
  Observable<ResaultBean<String>> buyPackage (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //使用加速包
  @FormUrlEncoded
  @POST("queue/speeduse")
  Observable<ResaultBean<String>> speedUse (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //购物车支付
  @FormUrlEncoded
  @POST("cart/gopay")
  Observable<ResaultBean<String>> cardPay (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //旗牌商品列表
  @FormUrlEncoded
  @POST("qipa/goods")
  Observable<ResaultBean<GoodsBean>> goods (@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //旗牌商品详情
  @FormUrlEncoded
  @POST("qipa/goodsdetails")
  Observable<ResaultBean<QipaDetailsBean>> qipaDetails (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //礼包详情
  @FormUrlEncoded
  @POST("package/details")
  Observable<ResaultBean<PackageDetailBean>> packageDetail (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //店铺首页
  @FormUrlEncoded
  @POST("shop/index")
  Observable<ResaultBean<ShopsBean>> shopPage (@Field("data") String data);
  //商城搜索
  @FormUrlEncoded
  @POST("shop/search")
  Observable<ResaultBean<ShopsSearchBean>> shopSearch (@Field("data") String data);
  //搜索商品
  @FormUrlEncoded
  @POST("search/goods")
  Observable<ResaultBean<ShopsSearchBean>> searchGoods (@Field("data") String data);
  //搜索关键字
  @GET("search/page")
  Observable<ResaultBean<String>> searchKey ();

  //抽奖
  @FormUrlEncoded
  @POST("user/draw")
  Observable<ResaultBean<DrawBean>> draw (@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
  //抽奖页
  @FormUrlEncoded
  @POST("user/drawpage")
  Observable<ResaultBean<DrawPageBean>> drawPage (@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);
//中奖记录
  @FormUrlEncoded
  @POST("user/winningrecord")
  Observable<ResaultBean<DrawRecordBean>> drawRecord (@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //收藏
  @FormUrlEncoded
  @POST("goods/collect")
  Observable<ResaultBean<String>> collect(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  //*****************************售后相关*****************************************

  @FormUrlEncoded
  @POST("aftersale/apply")
  Observable<ResaultBean<String>> applyAfterSale(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * The after-sale list, details, logistics and confirm calls are all signed, send data, and post
   * under aftersales/.
   */
  @FormUrlEncoded
  @POST("aftersales/records")
  Observable<ResaultBean<AfterSaleListBean>> afterSaleList(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * afterSaleDetails decodes into AfterSaleDetailsBean.
   */
  @FormUrlEncoded
  @POST("aftersales/details")
  Observable<ResaultBean<AfterSaleDetailsBean>> afterSaleDetails(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * afterLogistics decodes into AfterLogisticBean, separate from the LogisticBean used by
   * logistics for normal orders.
   */
  @FormUrlEncoded
  @POST("aftersales/logistics")
  Observable<ResaultBean<AfterLogisticBean>> afterLogistics(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * afterConfirm posts aftersales/confirmreceipt, separate from confirmreceipt's
   * user/confirmreceipt.
   */
  @FormUrlEncoded
  @POST("aftersales/confirmreceipt")
  Observable<ResaultBean<String>> afterConfirm(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  @Multipart
  @POST("upload/showimage")
  Observable<ResaultBean<UpAvatarBean>> uploadImgs(@PartMap Map<String, RequestBody> params, @Part("data") RequestBody data, @Part("id") RequestBody userId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign);

  @Multipart
  @POST("upload/showimage")
  Observable<ResaultBean<UpAvatarBean>> uploadImg(@Part MultipartBody.Part file, @Part("data") RequestBody data, @Part("id") RequestBody userId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign);

  /**
   * Unlike uploadImgs, this sends no data part, only the files from the map plus id, timestamp and
   * sign.
   */
  @Multipart
  @POST("upload/aftersale")
  Observable<ResaultBean<UpAvatarBean>> uploadAgterSaleImgs(@PartMap Map<String, RequestBody> params, @Part("id") RequestBody userId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign);

  /**
   * publishImgs uploads files under upload/discoverimage and returns UpAvatarBean like the other
   * uploads.
   */
  @Multipart
  @POST("upload/discoverimage")
  Observable<ResaultBean<UpAvatarBean>> publishImgs(@PartMap Map<String, RequestBody> params, @Part("id") RequestBody userId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign);

  /**
   * publish is a form post, not multipart, so it carries no file parts itself.
   */
  @FormUrlEncoded
  @POST("discover/add")
  Observable<ResaultBean<String>> publish(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

//意见反馈
  @Multipart
  @POST("upload/feedimage")
  Observable<ResaultBean<UpAvatarBean>> uploadSuggestImgs(@PartMap Map<String, RequestBody> params, @Part("id") RequestBody userId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign);

  /**
   * uploadAvatar sends one file as a MultipartBody.Part plus identity parts, with no data part.
   */
  @Multipart
  @POST("upload/avatarimage")
  Observable<ResaultBean<UpAvatarBean>> uploadAvatar(@Part MultipartBody.Part file, @Part("id") RequestBody userId, @Part("timestamp") RequestBody timestamp, @Part("sign") RequestBody sign);

  /**
   * The id field name is a literal "id", equal to ID's value, so editing ID would not change this
   * request.
   */
  @FormUrlEncoded
  @POST("user/mypage")
  Observable<ResaultBean<MypageBean>> mypage(@Field("id") String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);


  /**
   * reviewInvoice posts bill/invoice and decodes into InvoiceImgsBean.
   */
  @FormUrlEncoded
  @POST("bill/invoice")
  Observable<ResaultBean<InvoiceImgsBean>> reviewInvoice(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * invoicepage sends only identity fields, while einvoicepage below also sends data. They decode
   * into separate content beans.
   */
  @FormUrlEncoded
  @POST("user/invoicepage")
  Observable<ResaultBean<InvoiceContentBean>> invoicepage(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * einvoicepage decodes into EInvoiceContentBean.
   */
  @FormUrlEncoded
  @POST("user/einvoicepage")
  Observable<ResaultBean<EInvoiceContentBean>> einvoicepage(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * generInvoice returns only a String payload.
   */
  @FormUrlEncoded
  @POST("generate/invoice")
  Observable<ResaultBean<String>> generInvoice(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);



  /**
   * invite posts user/share with identity fields only. shareData below posts user/appshare, a
   * different path.
   */
  @FormUrlEncoded
  @POST("user/share")
  Observable<ResaultBean<InviteBean>> invite(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * logout sends only identity fields.
   */
  @FormUrlEncoded
  @POST("logout")
  Observable<ResaultBean<String>> logout(@Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * suggest sends data with identity fields.
   */
  @FormUrlEncoded
  @POST("user/suggest")
  Observable<ResaultBean<String>> suggest(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * shareData has signed and unsigned overloads on user/appshare. Both decode into ShareData from
   * the bean package.
   */
  @FormUrlEncoded
  @POST("user/appshare")
  Observable<ResaultBean<ShareData>> shareData(@Field("data") String data, @Field(ID) String id, @Field(TIMESTAMP) long timestamp, @Field(SIGN) String sign);

  /**
   * Unsigned shareData overload, sending data alone.
   */
  @FormUrlEncoded
  @POST("user/appshare")
  Observable<ResaultBean<ShareData>> shareData(@Field("data") String data);

  @GET
  @Streaming
  Observable<ResponseBody> downloadPicFromNet(@Url String fileUrl);
}
