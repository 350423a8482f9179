/*
 * Collects the absolute endpoints of the app's HTTP API as string constants, with no methods or
 * state. Most end in an open parameter such as key=, id=, member_id= or page=, and a caller builds
 * a request by concatenating the value straight after the constant, for example USER_URL + key. A
 * few end in a complete query, so any extra parameter must start with "&". These are compile-time
 * constants, so Java copies their values into the classes that use them, and changing one needs
 * every such class rebuilt.
 */
package com.gartalor.yunmu.yunmu.datas;

public class Contents {
    /**
     * LOGIN_URL, MODIFY_URL and REGISTER_URL end in a finished query, so any field joined onto
     * them in the URL needs a leading "&".
     */
    public static final String LOGIN_URL = "https://www.farm-news.example/index.php?m=Api&c=Login&a=index";//登录
    public static final String MODIFY_URL = "https://www.farm-news.example/index.php?m=Api&c=Login&a=passUpdate";//修改密码
    /**
     * GETVC_URL stops at "a=", so the caller chooses which Register action is called by appending
     * the action name itself.
     */
    public static final String GETVC_URL = "https://www.farm-news.example/index.php?m=Api&c=Register&a=";//修改获取验证码
    public static final String REGISTER_URL = "https://www.farm-news.example/index.php?m=Api&c=Register&a=regSave";//注册
    /**
     * From here on, a constant ending in "key=" expects the key value appended directly, and any
     * further parameter follows as "&name=value".
     */
    public static final String USER_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=index&key=";//获取用户详情
    public static final String BUSINESSTAB_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getNavList&key=";//商家行业
    /**
     * BUSINESS_URL takes hy_id as its first parameter rather than key, so the hy_id value goes
     * straight after it.
     */
    public static final String BUSINESS_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getCompanyList&hy_id=";//商家内容
    public static final String RECOMMEND_BUSNESS = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getCompanyIndex ";//推荐商家
    public static final String REGISTER_SPINNER_URL = "https://www.farm-news.example/index.php?m=Api&c=Register&a=getHangyeList";//所属行业
    /**
     * FOND_PASS_URL and FOND_CHECK_URL call different Login actions, mobileCodeSendForPass and
     * mobileCodeCheckForPass, and both are complete queries with no trailing parameter.
     */
    public static final String FOND_PASS_URL = "https://www.farm-news.example/index.php?m=Api&c=Login&a=mobileCodeSendForPass";//忘记密码
    public static final String FOND_CHECK_URL = "https://www.farm-news.example/index.php?m=Api&c=Login&a=mobileCodeCheckForPass";//忘记密码
    public static final String HOMEARTICLE_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getArticleList&key=";//首页文章
    /**
     * ARTICLE_DETAILS_URL ends in id=, so the article id is appended directly; no key is part of
     * this constant.
     */
    public static final String ARTICLE_DETAILS_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getArticleCon&id=";//文章详情
    public static final String ARTICLE_TYPE_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=getCategory&key="; //发表文章类型
    public static final String UPLOADPIC_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=picUpload&key=";//发文相册
    /**
     * ARTICLE_ZAN_URL starts its parameters with article_id= instead of key=.
     */
    public static final String ARTICLE_ZAN_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=clickMemberList&article_id=";//文章点赞用户
    public static final String HOME_ZAN_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=onClick&key=";//首页文章点赞
    public static final String PUBLISH_ARTICLE_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=save&key=";//发表文章
    public static final String UPDATE_ARTICLE_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=update&key=";//修改文章
    public static final String SETCOVER_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=coverSave&key=";//设置封面
    public static final String ARTICLE_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=index&key=";//个人文章
    public static final String ARTICLE_EDITOR_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=getArticleInfo&key=";//获取修改文章信息
    public static final String DELETE_ARTICLE_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=delete&key=";//删除文章
    public static final String ARTICLE_SHARE = "https://www.farm-news.example/index.php?m=Api&c=Article&a=onShare&key=";//分享文章
    public static final String USER_DATA_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getMemberInfo&member_id=";//个人资料
    public static final String PERSOAL_ARTICLE_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getMemberArticle&member_id=";//个人发文章
    public static final String ATTENTION_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=onAttention&member_id=";//关注
    /**
     * LIKE_URL and DELETE_COLLECT_URL below are the same string, the Article onCollect action with
     * key=. Any difference between the two requests therefore comes only from what the caller
     * appends or sends.
     */
    public static final String LIKE_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=onCollect&key=";//收藏
    public static final String MY_ATTENTION_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=myAttention&key=";//我的关注
    public static final String MY_FANS_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=myFans&key=";//我的粉丝
    public static final String MY_COLLECT_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=myCollect&key=";//我的收藏
    public static final String DELETE_COLLECT_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=onCollect&key=";//删除收藏
    public static final String MY_POINTS_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=myPoints&key=";//我的积分
    public static final String USER_POPULARIZE_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=getPoints&key=";//用户推广积分
    public static final String POINTS_DETAIL_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=getCashInfo&key=";//用户申请提现详情
    public static final String POINTS_LIST_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=cashList&key=";//用户积分明细
    public static final String APPLY_POINTS_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=applyCash&key=";//用户提现
    public static final String QUESTION_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=askAdd&key="; //提问
    public static final String POST_QUESTION_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=questionsAdd&key="; //发布提问
    /**
     * PERSONAL_QUESTIONAL_URL starts with member_id=, and ASK_DETAILS_UER below starts with id=,
     * so neither takes a key as its first value.
     */
    public static final String PERSONAL_QUESTIONAL_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=questionsList&member_id=";//个人提问
    public static final String ASK_DETAILS_UER = "https://www.farm-news.example/index.php?m=Api&c=Index&a=questionsCon&id=";//问答详情
    public static final String ANSWER_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=answersAdd&key=";//回答提问
    public static final String ANSWER_DEL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=questionsDel&key=";//删除问答
    public static final String ARTICLE_COMMENT_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=commentList&key=";//评论列表
    public static final String COMMENT_REPLY_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=addComment&key=";//回复评论
    /**
     * DEL_COMM_URL uses the same key= pattern as COMMENT_REPLY_URL, differing only in the
     * delComment action.
     */
    public static final String DEL_COMM_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=delComment&key=";
    public static final String ARTICLE_THIS_COMM_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=commentCon&key=";//此条评论回复列表
    public static final String MESSAGE_COMMENT_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=msgComment&key="; //评论我的
    public static final String MESSAGE_FUNCE_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=msgFans&key="; //粉丝会员
    public static final String MESSAGE_ZAN_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=msgClick&key="; //点赞消息
    public static final String UESR_TAB_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=navList&key="; //用户行业设置
    public static final String TAB_ADD_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=navAdd&key="; //行业添加
    public static final String TAB_DEL_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=navDel&key="; //行业删除
    public static final String MY_VISITOR_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=myVisitors&key="; //我的访客
    /**
     * GRADE_AUTH_URL begins with vip_name= rather than key=, so a key sent with it has to follow
     * the name as "&key=...".
     */
    public static final String GRADE_AUTH_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=authVip&vip_name="; //等级认证
    public static final String POST_PROFIT_APPLY = "https://www.farm-news.example/index.php?m=Api&c=Member&a=authIncome&key="; //申请收益
    public static final String GET_PROFIT_STATE = "https://www.farm-news.example/index.php?m=Api&c=Member&a=getIncome&key="; //获取收益状态
    public static final String SET_INCOME_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=setIncome&key="; //收益分配
    /**
     * UPDATPHONENUM_URL and CODEPHONE_URL call two Member actions, mobileCodeSendForBind and
     * mobileBind, and both expect key= first.
     */
    public static final String UPDATPHONENUM_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=mobileCodeSendForBind&key="; // 更换手机
    public static final String CODEPHONE_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=mobileBind&key="; // 提交更换手机
    public static final String DTERMAIN_PASS_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=passUpdate&key="; // 管理修改：
    public static final String SETDATA_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=fieldUpdate&key="; //修改个人信息
    /**
     * CODEPASS_URL names the same action as FOND_PASS_URL, but on the Member controller and with
     * key=, whereas FOND_PASS_URL uses the Login controller with no key.
     */
    public static final String CODEPASS_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=mobileCodeSendForPass&key="; //忘记密码
    /**
     * PROVINCE_CITY_URL takes province= as its first parameter, while CITY_LIST_URL below is a
     * complete query with none.
     */
    public static final String PROVINCE_CITY_URL = "https://www.farm-news.example/index.php?m=Api&c=System&a=getCity&province="; //省份城市
    public static final String CITY_LIST_URL = "https://www.farm-news.example/index.php?m=Api&c=System&a=getCityList"; //城市列表
    public static final String SET_USER_PIC_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=avatar&key="; //设置用户头像
    public static final String GET_USER_DATA = "https://www.farm-news.example/index.php?m=Api&c=Member&a=getInfo&key="; //获取用户信息
    /**
     * ADVER_URL starts with adv_id=, whereas ADVER_CLICK_RECORD_URL below uses key=.
     */
    public static final String ADVER_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=advList&adv_id="; //广告
    public static final String ADVER_CLICK_RECORD_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=advHits&key="; //点击
    /**
     * FREE_PAY_URL and WXPAY_URL differ only in the Payment action they call, freeScOrder or
     * ScOrder.
     */
    public static final String FREE_PAY_URL = "https://www.farm-news.example/index.php?m=Api&c=Payment&a=freeScOrder&key="; //免费支付
    public static final String WXPAY_URL = "https://www.farm-news.example/index.php?m=Api&c=Payment&a=ScOrder&key="; //微信支付
    public static final String ARTICLE_OTHER_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getArticleShow&key="; //首页文章（非用户管理项）
    /**
     * SUB_COLUMN_ARTICLE_URL calls getArticleShow on the Subscribe controller with id=, whereas
     * ARTICLE_OTHER_URL calls an action of the same name on Index with key=.
     */
    public static final String SUB_COLUMN_ARTICLE_URL = "https://www.farm-news.example/index.php?m=Api&c=Subscribe&a=getArticleShow&id="; //订阅文章详情接口
    /**
     * EXPERT_DATA_URL ends in page=, so the caller appends a page number, as in EXPERT_DATA_URL +
     * 2 giving page=2.
     */
    public static final String EXPERT_DATA_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getExpertList&page="; //专家一答详情
    public static final String WXBIND_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=wxOAuthBind&key="; //微信绑定
    public static final String UPLOAD_AUDIO_URL = "https://www.farm-news.example/index.php?m=Api&c=Article&a=voiceUpload&key="; //上传音频
    public static final String SUBSCRIBE_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getScList&key="; //订阅列表
    /**
     * SUBSCRIBE_ED_URL and PROBATION_LIST_URL both take sc_id= as their first parameter.
     */
    public static final String SUBSCRIBE_ED_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getScArticleList&sc_id="; //已订阅订阅列表一级
    public static final String ANIMAL_DAY_VOICE = "https://www.farm-news.example/index.php?m=Api&c=Index&a=dailyVoiceIndex"; //历史高风
    /**
     * The page value 15 is already written into ANIMAL_DAY_LIST_MORE, so a number concatenated
     * onto it lengthens that value (appending 2 gives page=152), and added parameters need a
     * leading "&".
     */
    public static final String ANIMAL_DAY_LIST_MORE = "https://www.farm-news.example/index.php?m=Api&c=Index&a=dailyVoiceList&page=15"; //历史高风
    /**
     * WXUNBIND_URL, WXBIND_URL and GETWXBIND_URL call wxOAuthUnbind, wxOAuthBind and getOAuthBind
     * respectively, and all three take key= first.
     */
    public static final String WXUNBIND_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=wxOAuthUnbind&key="; //解除绑定微信
    public static final String GETWXBIND_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=getOAuthBind&key="; //查询是否绑定
    /**
     * GETVERSION_URL calls the System getVersion action and ends in a complete query with no
     * trailing parameter.
     */
    public static final String GETVERSION_URL = "https://www.farm-news.example/index.php?m=Api&c=System&a=getVersion";
    /**
     * SUBSCRIBE_INTR and SUBSCRIBE_HTML both take id= and differ only in calling getScShow or
     * getScCon.
     */
    public static final String SUBSCRIBE_INTR = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getScShow&id="; //订阅简介
    public static final String SUBSCRIBE_HTML = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getScCon&id="; //订阅简介html
    /**
     * JPUSHRID_URL calls jpushRegistrationIDSave and takes key= first like the other Member
     * actions.
     */
    public static final String JPUSHRID_URL = "https://www.farm-news.example/index.php?m=Api&c=Member&a=jpushRegistrationIDSave&key="; //保存极光regid
    public static final String PROBATION_LIST_URL = "https://www.farm-news.example/index.php?m=Api&c=Index&a=getScProbationArticle&sc_id="; //试读文章

}
