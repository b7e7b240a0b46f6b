/*
 * Holds the fixed values the payment code shares: default values, handler message flags, status
 * and type codes, and the JSON field names for requests and replies. Field names come in pairs of
 * nested RequestParam and RespParam interfaces that extend BaseReqParam or BaseRespParam, so each
 * pair also carries the common keys such as FeeId, StudentId, OrderNum, CollegeUrl, Sign and Data.
 * The managers use the same request key strings as Bundle keys and as the JSON names they send, so
 * renaming a constant changes both sides at once. Every member is an implicit public static final
 * interface constant, with no state or behavior.
 */
package elearning.base.payments.constant;

/**
 * QSTXPayment中所有的常量类
 */
public interface PaymentConstant {
    //接口用到的一些默认值
    interface DefinedConstant {
        /**
         * The managers append this text after the joined key=value pairs before hashing with MD5.
         * A reply signed with any other value never matches the recomputed sign, so parse returns
         * null.
         */
        String DEFINED_KEY_VALUE = "YOUR_SIGN_KEY";
        String STRING_EMPTY = "";
        /**
         * Equal to what Bundle.getInt returns for an absent key, so a missing int parameter reads
         * the same as this marker.
         */
        int NO_DATA_INT = 0;
        /**
         * Negative, so it cannot coincide with any millisecond timestamp at or after the epoch.
         */
        long NO_DATA_TIME = -1L;
    }

    //缴费流程handler消息类型
    interface HandlePayInfoConstant {
        /**
         * Message flags are built as base plus an offset, giving 1000, 1001 and 1002. New flags
         * should continue from base so they stay distinct.
         */
        int base = 1000;
        int PAY_INFO_MESSAGE_FLAG = base + 0;
        int ADD_ORDER_MESSAGE_FLAG = base + 1;
        int SDK_PAY_FLAG = base + 2;

        /**
         * The result values 1 and 2 lie far below the 1000-based flag range, so no result value
         * equals a flag.
         */
        int PAY_SUCCESS = 1;
        int PAY_NO_SUCCESS = 2;
    }

    //SDK服务器返回的一些值
    interface AliPayResultStatusConstant {
        // 支付成功
        String ALI_SUCCESS = "9000";
        // 处理中
        String ALI_HANDLING = "8000";
        // 支付失败
        String ALI_FAILURE = "4000";
        // 重复请求
        String ALI_REPEAT_REQUEST = "5000";
        // 用户中途取消
        String ALI_USER_CANCEL = "6001";
        // 网络连接出错
        String ALI_NETWORK_ERROR = "6002";
        // 未知错误
        String ALI_UNKNOWN = "6004";
    }

    //缴费状态 0 待付款（未执行缴费） 1 缴费成功（已付款） 2 缴费失败（付款失败） 3 已退款
    interface PayStatusConstant {
        /**
         * The values run from 0 to 3 with no gaps. STATUS_TO_PAY is 0, the same as NO_DATA_INT and
         * a Bundle's default for a missing int, so an absent status reads as to-pay.
         */
        int STATUS_TO_PAY = 0;
        int STATUS_PAID = 1;
        int STATUS_REPAID = 2;
        int STATUS_UNPAID = 3;
    }

    //缴费类型 0 支付宝 1 线下 2 绑码 3 微信
    interface PayTypeConstant {
        /**
         * -1 is outside the 0 to 3 range of the real pay types, so it can mark that no type was
         * chosen without colliding with ALI_PAY at 0.
         */
        int NO_PAY_TYPE = -1;
        int ALI_PAY = 0;
        int OFFLINE_PAY = 1;
        int CODE_PAY = 2;
        int WECHAT_PAY = 3;
    }

    //费用ID 1 平台服务费 2 电子教材服务费 3 课辅服务费 4 电子课本作业辅导服务费
    interface FeeIdConstant {
        /**
         * Fee ids start at 1, so the 0 a Bundle returns for a missing FeeId never names a real
         * fee.
         */
        int FEE_PLATFORM = 1;
        int FEE_EBOOK_HELPER = 2;
        int FEE_COURSE_HELPER = 3;
        int FEE_HOMEWORK_EBOOK_HELPER = 4;
    }

    //创建人类型，0 学员 1 电教中心或III中心运营人员 2 指定人员
    interface CreatorTypeConstant {
        int CREATOR_STUDENT = 0;
        int CREATOR_QSXT_MANAGER = 1;
        int CREATOR_OPERATOR = 2;
    }

    //终端类型，升学12X 中 120是APP，根据底层支撑现有接口，客户端传递220，代表是亲丝学堂培训APP
    interface ClientTypeConstant {
        int QSTX_DEGREE_ANDROID_APP = 120;
        int QSTX_TRAIN_ANDROID_APP = 220;
    }

    //通用请求参数
    interface BaseReqParam {
        /**
         * Every RequestParam below inherits these keys, so for example
         * AddOrderConstant.RequestParam.FEE_ID and SIGN resolve to these strings.
         */
        String FEE_ID = "FeeId";
        String STUDENT_ID = "StudentId";
        String ORDER_NUM = "OrderNum";
        String COLLEGE_URL = "CollegeUrl";
        /**
         * Name of the MD5 signature field. The managers' signing maps never contain this key,
         * because the sign is computed over the other keys.
         */
        String SIGN = "Sign";
    }

    //通用返回参数
    interface BaseRespParam {
        String FEE_ID = "FeeId";
        /**
         * Name of the nested object that parse opens first. The sign and the result fields are
         * looked up inside it, not at the top level.
         */
        String DATA = "Data";
        String DATA_LIST = "DataList";
        String SIGN = "Sign";
        String HR = "HR";
        String ERROR_MESSAGE = "ErrorMessage";
        String REMARK = "Remark";
    }

    /**
     * The request adds ProductId to the base keys, and the reply adds a CheckResult flag that the
     * check-need-pay manager reads as a boolean and then signs in string form.
     */
    interface CheckIsNeedPayInfoConstant {
        //请求参数
        interface RequestParam extends BaseReqParam {
            String PRODUCT_ID = "ProductId";
        }

        //返回参数
        interface RespParam extends BaseRespParam {
            String CHECK_RESULT = "CheckResult";
        }
    }

    /**
     * The add-order manager reads some of these keys from the caller's Bundle and writes all of
     * them, plus the inherited base keys, into the JSON body and the signing map.
     */
    interface AddOrderConstant {
        //请求参数
        interface RequestParam extends BaseReqParam {
            String TOTAL_AMOUNT = "TotalAmount";
            String RECEIPT_AMOUNT = "ReceiptAmount";
            String DISCOUNT_AMOUNT = "DiscountAmount";
            String BUYER_PAY_AMOUNT = "BuyerPayAmount";
            String BUYER_DISCOUNT_AMOUNT = "BuyerDiscountAmount";
            String INVOICE_AMOUNT = "InvoiceAmount";
            String PAYEE_ACCOUNT = "PayeeAccount";
            String PAYEE_NAME = "PayeeName";
            String ORDER_CONTENT = "OrderContent";
            String ORDER_TYPE = "OrderType";
            String ORDER_TIME = "OrderTime";
            String CREATOR_ID = "CreatorId";
            String CREATOR_TYPE = "CreatorType";
            String CLIENT_TYPE = "ClientType";
            String INVOICE_STATUS = "InvoiceStatus";
            String PRODUCT_ID = "ProductId";
            String PRODUCT_NAME = "ProductName";
            String EXTERNAL_ID = "ExternalId";
            String EXTERNAL_USER_ID = "ExternalUserId";
            String STUDENT_USER_NAME = "StudentUserName";
            String STUDENT_NAME = "StudentName";
            String STUDENT_CENTER_NAME = "StudentCenterName";
            String STUDENT_PHONE = "StudentPhone";
            String STUDENT_ID_CARD = "StudentIdCard";
            String EXPIRED_TIME = "ExpiredTime";
            String PUBLISHED_TIME = "PublishedTime";
        }

        //返回参数
        interface RespParam extends BaseRespParam {
            /**
             * ThirdPartyPayInfo and OrderNum are the only reply fields the add-order manager
             * signs, so together with Sign they form the verified part of the Data object.
             */
            String THIRD_PARTY_PAY_INFO = "ThirdPartyPayInfo";
            String ORDER_NUM = "OrderNum";
        }
    }

    /**
     * Activation request keys extend the add-order request keys, so an activation request inherits
     * every order field and every base key, then adds device and enrollment fields.
     */
    interface ActivateInfoConstant {
        //请求参数
        interface RequestParam extends AddOrderConstant.RequestParam {
            String ACTIVATE_CODE = "ActivateCode";
            String SDK_VERSION = "SDKVersion";
            String MAC_ADDRESS = "MacAddress";
            String IP_ADDRESS = "IPAddress";
            String DEVICE_CPU = "DeviceCpu";
            String DEVICE_MODEL = "DeviceModel";
            String DEVICE_RESOLUTION = "DeviceResolution";
            String DEVICE_DENSITY = "DeviceDensity";
            String GRADE = "Grade";
            String MAJOR = "Major";
        }

        //返回参数
        interface RespParam extends BaseRespParam {
            String ACTIVE_RESULT = "ActiveResult";
        }
    }

    /**
     * The nested RequestParam adds no keys, so a status query uses only the inherited base keys
     * such as OrderNum and Sign.
     */
    interface CheckOrderStatusConstant {
        //请求参数
        interface RequestParam extends BaseReqParam {

        }

        //返回参数
        interface RespParam extends BaseRespParam {
            String ORDER_STATUS = "OrderStatus";
            String ORDER_STATUS_MSG = "OrderStatusMsg";
        }
    }

    interface StudentOrdersConstant {
        //请求参数
        interface RequestParam extends BaseReqParam {
        }

        //返回参数
        interface RespParam extends BaseRespParam {
            /**
             * Maps to the JSON name Id, not OrderId. The order number keeps its own OrderNum
             * field.
             */
            String ORDER_ID = "Id";
            String ORDER_NUM = "OrderNum";
            String CREATOR_ID = "CreatorId";
            String CREATOR_TYPE = "CreatorType";
            String ORDER_CONTENT = "OrderContent";
            String PRODUCT_ID = "ProductId";
            String PRODUCT_NAME = "ProductName";
            String STUDENT_ID = "StudentId";
            String STUDENT_USER_NAME = "StudentUserName";
            String STUDENT_NAME = "StudentName";
            String STUDENT_CENTER_NAME = "StudentCenterName";
            String STUDENT_ID_CARD = "StudentIdCard";
            String STUDENT_PHONE = "StudentPhone";
            String EXTERNAL_ID = "ExternalId";
            String EXTERNAL_USER_ID = "ExternalUserId";
            String TOTAL_AMOUNT = "TotalAmount";
            String RECEIPT_AMOUNT = "ReceiptAmount";
            String DISCOUNT_AMOUNT = "DiscountAmount";
            String BUYER_PAY_AMOUNT = "BuyerPayAmount";
            String BUYER_DISCOUNT_AMOUNT = "BuyerDiscountAmount";
            String INVOICE_AMOUNT = "InvoiceAmount";
            String PAYEE_ACCOUNT = "PayeeAccount";
            String PAYEE_NAME = "PayeeName";
            String ORDER_TIME = "OrderTime";
            String ORDER_TYPE = "OrderType";
            String INVOICE_STATUS = "InvoiceStatus";
            String CLIENT_TYPE = "ClientType";
            String PAY_STATUS = "PayStatus";
            String PAY_STATUS_EXTERNAL_MSG = "PayStatusExternalMsg";
            String REVIEW_STATUS = "ReviewStatus";
            String DELIVERY_STATUS = "DeliveryStatus";
            String CREATED_TIME = "CreatedTime";
            String UPDATED_TIME = "UpdatedTime";
        }
    }

    /**
     * Center and EnrollSemester are declared in both RequestParam and RespParam, so either nested
     * interface supplies those two names. The price, time and status keys exist only on the reply
     * side.
     */
    interface PayInfoConstant {
        //请求参数
        interface RequestParam extends BaseReqParam {
            String CENTER = "Center";
            String ENROLL_SEMESTER = "EnrollSemester";
        }

        //返回参数
        interface RespParam extends BaseRespParam {
            String STUDENT_ID = "StudentId";
            String COLLEGE_ID = "CollegeId";
            String CENTER = "Center";
            String ENROLL_SEMESTER = "EnrollSemester";
            String PRODUCT_ID = "ProductId";
            String PRODUCT_NAME = "ProductName";
            String ORIGIN_PRICE = "OriginPrice";
            String ACTUAL_PRICE = "ActualPrice";
            String EXPIRED_TIME = "ExpiredTime";
            String PUBLISHED_TIME = "PublishedTime";
            String PAY_TYPE_LIST = "PayTypeList";
            String IS_PAID = "IsPaid";
            String PRODUCT_STATUS = "ProductStatus";
            String FEE_NAME = "FeeName";//中文费用名称

            //子列表参数
            String PAY_TYPE_ID = "TypeId";
            String PAY_TYPE_NAME = "TypeName";
        }
    }
}
