package com.lanberex.app.data.network

import com.google.gson.JsonObject
import com.lanberex.app.data.model.ConsulateListResponse
import com.lanberex.app.data.model.DS160GuideResponse
import com.lanberex.app.data.model.InterviewReportResponse
import com.lanberex.app.data.model.MaterialsChecklistResponse
import com.lanberex.app.data.model.MockReplyRequest
import com.lanberex.app.data.model.MockReplyResponse
import com.lanberex.app.data.model.MockStartRequest
import com.lanberex.app.data.model.MockStartResponse
import com.lanberex.app.data.model.TipsListResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 签证透析 API 服务接口
 */
interface ApiService {
    
    /**
     * 用户注册
     */
    @POST("api/auth/register")
    suspend fun register(@Body request: RegisterRequest): AuthResponse
    
    /**
     * 用户登录
     */
    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequest): AuthResponse
    
    /**
     * 验证 Token
     */
    @POST("api/auth/verify-token")
    suspend fun verifyToken(@Header("Authorization") authorization: String): VerifyTokenResponse
    
    /**
     * 获取用户资料
     */
    @GET("api/auth/profile")
    suspend fun getProfile(@Header("Authorization") token: String): ProfileResponse
    
    /**
     * 更新用户资料
     */
    @PUT("api/auth/profile")
    suspend fun updateProfile(
        @Header("Authorization") token: String,
        @Body request: UpdateProfileRequest
    ): BaseResponse
    
    /**
     * 登出
     */
    @POST("api/auth/logout")
    suspend fun logout(@Header("Authorization") token: String): BaseResponse
    
    // ==================== 使用码验证 ====================
    
    /**
     * 验证使用码
     */
    @POST("api/codes/verify")
    suspend fun verifyCode(@Body request: VerifyCodeRequest): VerifyCodeResponse
    
    // ==================== 会员状态 ====================
    
    /**
     * 获取会员状态
     */
    @GET("api/membership/status")
    suspend fun getMembershipStatus(@Query("userId") userId: String): MembershipStatusResponse
    
    // ==================== 购买验证 ====================
    
    /**
     * 验证购买
     */
    @POST("api/purchases/verify")
    suspend fun verifyPurchase(@Body request: VerifyPurchaseRequest): VerifyPurchaseResponse
    
    // ==================== 全局配置 ====================
    
    /**
     * 获取全局配置
     */
    @GET("api/config")
    suspend fun getGlobalConfig(): GlobalConfigResponse
    
    /**
     * 获取最新公告
     */
    @GET("api/announcement/latest")
    suspend fun getLatestAnnouncement(): AnnouncementResponse
    
    /**
     * 获取广告横幅
     */
    @GET("api/ad-banner")
    suspend fun getAdBanner(): AdBannerResponse
    
    // ==================== 埋点 ====================
    
    /**
     * 事件埋点
     */
    @POST("api/track")
    suspend fun track(@Body request: TrackRequest): BaseResponse
    
    /**
     * 广告横幅点击追踪
     */
    @POST("api/ad-banner")
    suspend fun trackAdBanner(@Body request: AdBannerTrackRequest): BaseResponse
    
    // ==================== 广告弹窗 ====================
    
    /**
     * 获取当前生效的广告弹窗
     * @param platform 平台
     * @param version 版本号
     * @param isMember 是否为会员
     */
    @GET("api/ad-popup/active")
    suspend fun getActiveAdPopup(
        @Query("platform") platform: String = "android",
        @Query("version") version: String,
        @Query("isMember") isMember: String
    ): AdPopupActiveResponse
    
    /**
     * 广告弹窗统计追踪
     */
    @POST("api/ad-popup/track")
    suspend fun trackAdPopup(@Body body: AdPopupTrackRequest): BaseResponse
    
    // ==================== AI 功能 ====================
    
    /**
     * AI 聊天
     */
    @POST("api/ai/chat")
    suspend fun aiChat(@Body request: AIChatRequest): AIChatResponse
    
    /**
     * AI 分析
     */
    @POST("api/ai/analyze")
    suspend fun aiAnalyze(@Body request: AIAnalyzeRequest): AIAnalyzeResponse
    
    // ==================== 支付功能 ====================
    
    /**
     * 创建支付宝订单
     */
    @POST("api/alipay/create-order")
    suspend fun createAlipayOrder(@Body request: AlipayOrderRequest): AlipayOrderResponse
    
    // ==================== 签证 AI ====================

    /**
     * AI 评估
     */
    @POST("api/v2/common/assessment/evaluate")
    suspend fun evaluateAssessment(@Body request: AssessmentEvaluateRequest): AssessmentEvaluateResponse

    /**
     * 账号注销
     */
    @POST("api/auth/delete-account")
    suspend fun deleteAccount(@Header("Authorization") token: String): BaseResponse

    // ==================== 模拟面试 AI ====================

    /**
     * 开始模拟面试
     */
    @POST("api/v2/interview/mock/start")
    suspend fun startMockInterview(@Body request: MockStartRequest): MockStartResponse

    /**
     * 模拟面试单轮回答
     */
    @POST("api/v2/interview/mock/reply")
    suspend fun replyMockInterview(@Body request: MockReplyRequest): MockReplyResponse

    // ==================== 模拟面试 AI（扩展）====================

    /**
     * 今日面试题
     */
    @GET("api/v2/interview/drill/today")
    suspend fun getTodayDrill(@Query("visaType") visaType: String = "b1b2"): DrillTodayResponse

    /**
     * 面试后拒签分析
     */
    @POST("api/v2/interview/ai/rejection-analysis")
    suspend fun analyzeRejection(@Body body: Map<String, @JvmSuppressWildcards Any>): JsonObject

    // ==================== 签证 AI 功能 ====================

    /**
     * AI 评估 DS-160 表单
     */
    @POST("api/v2/interview/ds160/review")
    suspend fun reviewDS160(@Body body: Map<String, @JvmSuppressWildcards Any>): JsonObject

    /**
     * 获取面试报告
     */
    @GET("api/v2/interview/report/{id}")
    suspend fun getInterviewReport(@Path("id") id: String): InterviewReportResponse

    /**
     * 获取签证政策更新
     */
    @GET("api/v2/interview/policy/updates")
    suspend fun getPolicyUpdates(@Query("visaType") visaType: String? = null): PolicyUpdatesResponse

    // ==================== 签证攻略类功能 ====================

    /**
     * 签证材料清单
     */
    @GET("api/v2/interview/materials/checklist")
    suspend fun getMaterialsChecklist(@Query("visaType") visaType: String = "b1b2"): MaterialsChecklistResponse

    /**
     * 全国领事馆列表
     */
    @GET("api/v2/interview/consulate/list")
    suspend fun getConsulateList(): ConsulateListResponse

    /**
     * DS-160 填写指引
     */
    @GET("api/v2/interview/ds160/guide")
    suspend fun getDS160Guide(): DS160GuideResponse

    /**
     * 面试技巧
     */
    @GET("api/v2/interview/tips/list")
    suspend fun getInterviewTips(@Query("category") category: String? = null, @Query("limit") limit: Int? = null): TipsListResponse

    /**
     * 面试结果统计
     */
    @GET("api/v2/interview/outcome/stats")
    suspend fun getOutcomeStats(): OutcomeStatsResponse

    /**
     * 提交面试结果
     */
    @POST("api/v2/interview/outcome")
    suspend fun submitOutcome(@Body request: InterviewOutcomeRequest): BaseResponse
    
    // ==================== 产品配置 ====================
    
    /**
     * 获取产品列表和定价配置
     */
    @GET("api/config/products")
    suspend fun getProductConfig(): ProductConfigResponse

    // ==================== 版本更新 ====================

    /**
     * 版本更新日志
     */
    @GET("api/config/release-notes")
    suspend fun getReleaseNotes(): ReleaseNotesResponse

    // ==================== 健康检查 ====================
    
    /**
     * 服务器健康检查
     */
    @GET("api/health")
    suspend fun healthCheck(): HealthCheckResponse
}
