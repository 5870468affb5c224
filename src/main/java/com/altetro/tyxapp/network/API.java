/*
 * Declares the app server's REST endpoints as a Retrofit 1 interface. Each method maps to a POST
 * path, and NetworkClient turns the interface into a proxy whose calls run asynchronously and
 * report through the trailing Callback. Most calls made for a user pass the user id and token as
 * the userId and token headers; getVersion, both login forms, registered and getNotices send no
 * headers. Several methods share one path and differ only in the fields they send.
 */
package com.altetro.tyxapp.network;

import com.altetro.tyxapp.network.resp.BusLineResponse;
import com.altetro.tyxapp.network.resp.GetCollectionResponse;
import com.altetro.tyxapp.network.resp.LabelResponse;
import com.altetro.tyxapp.network.resp.LineStatusResponse;
import com.altetro.tyxapp.network.resp.ListResponse;
import com.altetro.tyxapp.vo.AdVO;
import com.altetro.tyxapp.vo.NoticeVo;
import com.altetro.tyxapp.vo.RemindVO;
import com.altetro.tyxapp.vo.ReponseVo;
import com.altetro.tyxapp.vo.SurroundingTypeVO;
import com.altetro.tyxapp.vo.UserVO;
import com.altetro.tyxapp.vo.VersionVo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface API {
	/**
	 * The default base address. NetworkClient uses it unless the tyx.api.url system property is
	 * set, and every path below is appended to it.
	 */
	public final static String URL = "https://203.0.113.10:8080/app";

	@POST("/wap/version/get") 
	@FormUrlEncoded
	public void getVersion(@Field("type") int type,Callback<ReponseVo<VersionVo>> callback);

	/**
	 * Two login overloads share this path: this one also sends openId and accessToken, and the
	 * next one sends only the id.
	 */
	@POST("/wap/user/login") 
	@FormUrlEncoded
	public void login(@Field("id") int id, @Field("openId") String openId,@Field("accessToken") String accessToken,Callback<ReponseVo<UserVO>> callback);

    @POST("/wap/user/login") 
    @FormUrlEncoded
    public void login(@Field("id") int id,Callback<ReponseVo<UserVO>> callback);

	/**
	 * The four update methods post to one path, and each sends the id plus its own setting fields:
	 * one for this and the next two methods, and two for setEndRemind.
	 */
	@POST("/wap/user/update") 
	@FormUrlEncoded
	public void setClientId(@Header("userId")int headerUserId,@Header("token")String token,@Field("id") int id,@Field("clientId") String clientId,@Field("clientType") int clientType,Callback<ReponseVo> callback);

	@POST("/wap/user/update") 
	@FormUrlEncoded
	public void setRefreshTime(@Header("userId")int headerUserId,@Header("token")String token,@Field("id") int id,@Field("refreshTime") int refreshTime,Callback<ReponseVo> callback);

	@POST("/wap/user/update") 
	@FormUrlEncoded
	public void setStartRemind(@Header("userId")int headerUserId,@Header("token")String token,@Field("id") int id,@Field("remindNumber") int remindNumber,Callback<ReponseVo> callback);

	@POST("/wap/user/update") 
	@FormUrlEncoded
	public void setEndRemind(@Header("userId")int headerUserId,@Header("token")String token,@Field("id") int id,@Field("underRemindType") int underRemindType,@Field("underRemindNumber") int underRemindNumber,Callback<ReponseVo> callback);

	/**
	 * Lists the lines of a city, and the reply type is BusLineResponse rather than a ReponseVo
	 * wrapper.
	 */
	@POST("/wap/line/findByPage") 
	@FormUrlEncoded
	public void getLine(@Header("userId")int headerUserId,@Header("token")String token,@Field("city") String city,Callback<BusLineResponse> callback);

	@POST("/wap/line/getStatus") 
	@FormUrlEncoded
	public void getStatus(@Header("userId")int headerUserId,@Header("token")String token,@Field("userId") int userId,@Field("lineId") int lineId,Callback<LineStatusResponse> callback);

	@POST("/wap/remind/findByPage")
	@FormUrlEncoded
	public void getRemind(@Header("userId")int headerUserId,@Header("token")String token,@Field("userId")int userId, @Field("lineId")int lineId, @Field("siteId")int siteId, @Field("busId")int busId, @Field("type")int type,@Field("state")int state,Callback<ListResponse<RemindVO>> cb);

	@POST("/wap/remind/add")
	@FormUrlEncoded
	public void addRemind(@Header("userId")int headerUserId,@Header("token")String token,@Field("userId")int userId,@Field("lineId")int lineId,@Field("siteId")int siteId,@Field("siteName")String siteName,@Field("type")int type,Callback<ReponseVo> cb);

	/**
	 * Shares its path with getRemind but leaves out the line, site and bus fields.
	 */
	@POST("/wap/remind/findByPage")
	@FormUrlEncoded
	public void getRemindList(@Header("userId")int headerUserId,@Header("token")String token,@Field("userId")int userId,@Field("type")int type,@Field("state")int state,Callback<ListResponse<RemindVO>> cb);

	@POST("/wap/remind/delete")
	@FormUrlEncoded
	public void delRemind(@Header("userId")int headerUserId,@Header("token")String token,@Field("deleteType")int deleteType,@Field("id")int id,@Field("userId")int userId,@Field("lineId")int lineId,@Field("type")int type,Callback<ReponseVo> cb);

	/**
	 * Posts to the same path as delRemind with a deleteType field, but sends no id or lineId.
	 */
	@POST("/wap/remind/delete")
	@FormUrlEncoded
	public void delRemindByUser(@Header("userId")int headerUserId,@Header("token")String token,@Field("deleteType")int deleteType,@Field("userId")int userId,@Field("type")int type,Callback<ReponseVo> cb);

	@POST("/wap/surrounding/findByPage")
	@FormUrlEncoded
	public void getAroundLabelDatas(@Header("userId")int headerUserId, @Header("token")String token, @Field("userId") int userId, Callback<ReponseVo<List<SurroundingTypeVO>>> cb);

	@POST("/wap/feedback/add")
	@FormUrlEncoded
	public void addFeedback(@Header("userId")int headerUserId,@Header("token")String token,@Field("userId") int userId,@Field("content") String content,Callback<ReponseVo> cb);

	@POST("/wap/keep/findByPage")
	@FormUrlEncoded
	public void getCollection(@Header("userId")int headerUserId,@Header("token")String token, @Field("userId")int userId, Callback<GetCollectionResponse> cb);

	@POST("/wap/label/findByPage")
	@FormUrlEncoded
	public void getLabel(@Header("userId")int headerUserId,@Header("token")String token, @Field("userId")int userId, Callback<LabelResponse> cb);

	@POST("/wap/keep/add")
	@FormUrlEncoded
	public void addCollection(@Header("userId")int headerUserId,@Header("token")String token,@Field("userId")int userId, @Field("labelId")int labelId, @Field("lineId")int lineId, Callback<ReponseVo> cb);

	/**
	 * Both collection deletes share this path and a type field; this one names a line, and the
	 * next one names a label.
	 */
	@POST("/wap/keep/delete")
	@FormUrlEncoded
	public void delCollectionByLineId(@Header("userId")int headerUserId,@Header("token")String token,@Field("type")int type,@Field("userId")int userId, @Field("lineId")int lineId, Callback<ReponseVo> cb);

	@POST("/wap/keep/delete")
	@FormUrlEncoded
	public void delCollectionByLabelId(@Header("userId")int headerUserId,@Header("token")String token,@Field("type")int type,@Field("labelId")int labelId, @Field("userId")int userId, Callback<ReponseVo> cb);

	@POST("/wap/label/add")
	@FormUrlEncoded
	public void addLabel(@Header("userId")int headerUserId,@Header("token")String token, @Field("userId")int userId, @Field("name")String name, Callback<ReponseVo> cb);

	@POST("/wap/label/delete")
	@FormUrlEncoded
	public void delLabel(@Header("userId")int headerUserId,@Header("token")String token, @Field("id")int id, Callback<ReponseVo> cb);

	@POST("/wap/label/update")
	@FormUrlEncoded
	public void updateLabel(@Header("userId")int headerUserId,@Header("token")String token, @Field("id")int id, @Field("name")String name, Callback<ReponseVo> cb);

	/**
	 * Takes both the user id and the label id as fields.
	 */
	@POST("/wap/label/placed")
	@FormUrlEncoded
	public void topLabel(@Header("userId")int headerUserId,@Header("token")String token, @Field("userId")int userId, @Field("id")int id, Callback<ReponseVo> cb);


	/**
	 * Uses multipart instead of form encoding so the file can be uploaded as a part beside the
	 * text parts.
	 */
	@Multipart
	@POST("/wap/callPolice/add")
	public void addAlarm(@Header("userId")int headerUserId,@Header("token")String token,
						 @Part("userId")int userId, @Part("content")String content,
						 @Part("name")String name,@Part("mobile")String mobile,@Part("file")TypedFile file, Callback<ReponseVo> cb);

	/**
	 * Needs only clientType and no headers, and its reply carries a UserVO.
	 */
	@POST("/wap/user/registered")
	@FormUrlEncoded
	public void registered(@Field("clientType")int clientType,Callback<ReponseVo<UserVO>> callback);

	@POST("/wap/user/get")
	@FormUrlEncoded
	public void getUserInfo(@Header("userId")int headerUserId,@Header("token")String token,@Field("id") int id,Callback<ReponseVo<UserVO>> callback);


	/**
	 * Returns a list of AdVO chosen by the type field.
	 */
	@POST("/wap/advertisement/getAdvertisement")
	@FormUrlEncoded
	public void getAdvertisement(@Header("userId")int headerUserId,@Header("token")String token,@Field("type") int type,Callback<ReponseVo<List<AdVO>>> callback);

	/**
	 * Posts the code field without auth headers, and its reply carries a NoticeVo list.
	 */
	@POST("/wap/notice/findByPage") 
	@FormUrlEncoded
	public void getNotices(@Field("code") int mCode, Callback<ReponseVo<List<NoticeVo>>> callback);
}
