package cn.cyronex.iatt3.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class ExceptionProto {
    private static Descriptors.FileDescriptor descriptor;
    private static Descriptors.Descriptor internal_static_iatt3_STCException_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_iatt3_STCException_fieldAccessorTable;

    public static final class STCException extends GeneratedMessage implements STCExceptionOrBuilder {
        public static final int CMD_FIELD_NUMBER = 1;
        public static final int PARAMS_FIELD_NUMBER = 3;
        public static final int TYPE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private static final STCException defaultInstance = new STCException(true);
        private int bitField0_;
        private int cmd_;
        private LazyStringList params_;
        private ExceptionType type_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> implements STCExceptionOrBuilder {
            private int bitField0_;
            private int cmd_;
            private LazyStringList params_;
            private ExceptionType type_;

            public static final Descriptors.Descriptor getDescriptor() {
                return ExceptionProto.internal_static_iatt3_STCException_descriptor;
            }

            private Builder() {
                this.type_ = ExceptionType.UNKNOW;
                this.params_ = LazyStringArrayList.EMPTY;
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.type_ = ExceptionType.UNKNOW;
                this.params_ = LazyStringArrayList.EMPTY;
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean z = STCException.alwaysUseFieldBuilders;
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ExceptionProto.internal_static_iatt3_STCException_fieldAccessorTable;
            }

            public Builder clear() {
                super.clear();
                this.cmd_ = 0;
                this.bitField0_ &= -2;
                this.type_ = ExceptionType.UNKNOW;
                this.bitField0_ &= -3;
                this.params_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -5;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ExceptionProto.internal_static_iatt3_STCException_descriptor;
            }

            public STCException getDefaultInstanceForType() {
                return STCException.getDefaultInstance();
            }

            public STCException build() {
                STCException result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            private STCException buildParsed() throws InvalidProtocolBufferException {
                STCException result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
            }

            public STCException buildPartial() {
                int to_bitField0_ = 0;
                STCException result = new STCException(this);
                int from_bitField0_ = this.bitField0_;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.cmd_ = this.cmd_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.type_ = this.type_;
                if ((this.bitField0_ & 4) == 4) {
                    this.params_ = new UnmodifiableLazyStringList(this.params_);
                    this.bitField0_ &= -5;
                }
                result.params_ = this.params_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof STCException) {
                    return mergeFrom((STCException) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(STCException other) {
                if (other == STCException.getDefaultInstance()) {
                    return this;
                }
                if (other.hasCmd()) {
                    setCmd(other.getCmd());
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (!other.params_.isEmpty()) {
                    if (this.params_.isEmpty()) {
                        this.params_ = other.params_;
                        this.bitField0_ &= -5;
                    } else {
                        ensureParamsIsMutable();
                        this.params_.addAll(other.params_);
                    }
                    onChanged();
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                if (!hasCmd()) {
                    return false;
                }
                if (hasType()) {
                    return true;
                }
                return false;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 8:
                            this.bitField0_ |= 1;
                            this.cmd_ = input.readInt32();
                            break;
                        case 16:
                            int rawValue = input.readEnum();
                            ExceptionType value = ExceptionType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(2, rawValue);
                            } else {
                                this.bitField0_ |= 2;
                                this.type_ = value;
                            }
                            break;
                        case 26:
                            ensureParamsIsMutable();
                            this.params_.add(input.readBytes());
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                    }
                }
            }

            public boolean hasCmd() {
                return (this.bitField0_ & 1) == 1;
            }

            public int getCmd() {
                return this.cmd_;
            }

            public Builder setCmd(int value) {
                this.bitField0_ |= 1;
                this.cmd_ = value;
                onChanged();
                return this;
            }

            public Builder clearCmd() {
                this.bitField0_ &= -2;
                this.cmd_ = 0;
                onChanged();
                return this;
            }

            public boolean hasType() {
                return (this.bitField0_ & 2) == 2;
            }

            public ExceptionType getType() {
                return this.type_;
            }

            public Builder setType(ExceptionType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.type_ = value;
                onChanged();
                return this;
            }

            public Builder clearType() {
                this.bitField0_ &= -3;
                this.type_ = ExceptionType.UNKNOW;
                onChanged();
                return this;
            }

            private void ensureParamsIsMutable() {
                if ((this.bitField0_ & 4) != 4) {
                    this.params_ = new LazyStringArrayList(this.params_);
                    this.bitField0_ |= 4;
                }
            }

            public List<String> getParamsList() {
                return Collections.unmodifiableList(this.params_);
            }

            public int getParamsCount() {
                return this.params_.size();
            }

            public String getParams(int index) {
                return this.params_.get(index);
            }

            public Builder setParams(int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureParamsIsMutable();
                this.params_.set(index, value);
                onChanged();
                return this;
            }

            public Builder addParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureParamsIsMutable();
                this.params_.add(value);
                onChanged();
                return this;
            }

            public Builder addAllParams(Iterable<String> values) {
                ensureParamsIsMutable();
                com.google.protobuf.GeneratedMessage.Builder.addAll(values, this.params_);
                onChanged();
                return this;
            }

            public Builder clearParams() {
                this.params_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -5;
                onChanged();
                return this;
            }
        }

        static {
            defaultInstance.initFields();
        }

        private STCException(Builder builder) {
            super(builder);
        }

        private STCException(boolean noInit) {
        }

        public static STCException getDefaultInstance() {
            return defaultInstance;
        }

        public STCException getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ExceptionProto.internal_static_iatt3_STCException_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ExceptionProto.internal_static_iatt3_STCException_fieldAccessorTable;
        }

        public boolean hasCmd() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getCmd() {
            return this.cmd_;
        }

        public boolean hasType() {
            return (this.bitField0_ & 2) == 2;
        }

        public ExceptionType getType() {
            return this.type_;
        }

        public List<String> getParamsList() {
            return this.params_;
        }

        public int getParamsCount() {
            return this.params_.size();
        }

        public String getParams(int index) {
            return this.params_.get(index);
        }

        private void initFields() {
            this.cmd_ = 0;
            this.type_ = ExceptionType.UNKNOW;
            this.params_ = LazyStringArrayList.EMPTY;
        }

        public final boolean isInitialized() {
            boolean z = true;
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != (byte) -1) {
                if (isInitialized != (byte) 1) {
                    z = false;
                }
                return z;
            } else if (!hasCmd()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (hasType()) {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            } else {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.cmd_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeEnum(2, this.type_.getNumber());
            }
            for (int i = 0; i < this.params_.size(); i++) {
                output.writeBytes(3, this.params_.getByteString(i));
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeInt32Size(1, this.cmd_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeEnumSize(2, this.type_.getNumber());
            }
            int dataSize = 0;
            for (int i = 0; i < this.params_.size(); i++) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(this.params_.getByteString(i));
            }
            size = (size + dataSize) + (getParamsList().size() * 1);
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        public static STCException parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static STCException parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
        }

        public static STCException parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static STCException parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
        }

        public static STCException parseFrom(InputStream input) throws IOException {
            return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
        }

        public static STCException parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return ((Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
        }

        public static STCException parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static STCException parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static STCException parseFrom(CodedInputStream input) throws IOException {
            return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
        }

        public static STCException parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(STCException prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(BuilderParent parent) {
            return new Builder(parent);
        }
    }

    public interface STCExceptionOrBuilder extends MessageOrBuilder {
        int getCmd();

        String getParams(int i);

        int getParamsCount();

        List<String> getParamsList();

        ExceptionType getType();

        boolean hasCmd();

        boolean hasType();
    }

    public enum ExceptionType implements ProtocolMessageEnum {
        UNKNOW(0, 90000),
        SYSTEM(1, 90001),
        DB(2, 90002),
        PARAM(3, 90003),
        NEED_LOGIN(4, 90004),
        NO_PERMISSION(5, 90005),
        UNKNOW_SERVLET(6, 90006),
        DATA_EXIST(7, 90007),
        ACCESS_MORE(8, 90008),
        NEED_UPDATE_PWD(9, 90009),
        DATA_NOT_SAME(10, 90010),
        MORE_LOGIN_ERROR_LIMIT(11, 90011),
        LOGIN_USER_TOO_MORE(12, 90013),
        NET_ERROR(13, 80000),
        NET_TIMEOUT(14, 80001),
        PWD_ERROR(15, 10001),
        EXTERNAL_LOGIN_CONNECT(16, 20001),
        UDID_SIGNINED(17, 10002),
        ACT_NOT_EXIST(18, 10003),
        ACT_CLOSED(19, 10004),
        ACT_NEED_GROUP(20, 10005),
        ACT_MARKED(21, 10006),
        GROUP_UNKNOW(22, 10010),
        GROUP_NOT_EXIST(23, 10011),
        GROUP_MAX_LIMIT(24, 10012),
        QUICK_UNKNOW(25, 10020),
        QUICK_OVER(26, 10021),
        MARK_UNKNOW(27, 10030),
        EVALUATE_OVER(28, 10040),
        CHAT_NOT_EXIST(29, 10050),
        LOGIN_AUTH_INFO_CHECK_ERROR(30, 10060),
        LOGIN_AUTH_INFO_TIMEOUT(31, 10061);
        
        public static final int ACCESS_MORE_VALUE = 90008;
        public static final int ACT_CLOSED_VALUE = 10004;
        public static final int ACT_MARKED_VALUE = 10006;
        public static final int ACT_NEED_GROUP_VALUE = 10005;
        public static final int ACT_NOT_EXIST_VALUE = 10003;
        public static final int CHAT_NOT_EXIST_VALUE = 10050;
        public static final int DATA_EXIST_VALUE = 90007;
        public static final int DATA_NOT_SAME_VALUE = 90010;
        public static final int DB_VALUE = 90002;
        public static final int EVALUATE_OVER_VALUE = 10040;
        public static final int EXTERNAL_LOGIN_CONNECT_VALUE = 20001;
        public static final int GROUP_MAX_LIMIT_VALUE = 10012;
        public static final int GROUP_NOT_EXIST_VALUE = 10011;
        public static final int GROUP_UNKNOW_VALUE = 10010;
        public static final int LOGIN_AUTH_INFO_CHECK_ERROR_VALUE = 10060;
        public static final int LOGIN_AUTH_INFO_TIMEOUT_VALUE = 10061;
        public static final int LOGIN_USER_TOO_MORE_VALUE = 90013;
        public static final int MARK_UNKNOW_VALUE = 10030;
        public static final int MORE_LOGIN_ERROR_LIMIT_VALUE = 90011;
        public static final int NEED_LOGIN_VALUE = 90004;
        public static final int NEED_UPDATE_PWD_VALUE = 90009;
        public static final int NET_ERROR_VALUE = 80000;
        public static final int NET_TIMEOUT_VALUE = 80001;
        public static final int NO_PERMISSION_VALUE = 90005;
        public static final int PARAM_VALUE = 90003;
        public static final int PWD_ERROR_VALUE = 10001;
        public static final int QUICK_OVER_VALUE = 10021;
        public static final int QUICK_UNKNOW_VALUE = 10020;
        public static final int SYSTEM_VALUE = 90001;
        public static final int UDID_SIGNINED_VALUE = 10002;
        public static final int UNKNOW_SERVLET_VALUE = 90006;
        public static final int UNKNOW_VALUE = 90000;
        private static Internal.EnumLiteMap<ExceptionType> internalValueMap;
        private static final ExceptionType[] VALUES;
        private final int index;
        private final int value;

        public static ExceptionType valueOf(int value) {
            switch (value) {
                case 10001:
                    return PWD_ERROR;
                case 10002:
                    return UDID_SIGNINED;
                case 10003:
                    return ACT_NOT_EXIST;
                case 10004:
                    return ACT_CLOSED;
                case 10005:
                    return ACT_NEED_GROUP;
                case 10006:
                    return ACT_MARKED;
                case 10010:
                    return GROUP_UNKNOW;
                case 10011:
                    return GROUP_NOT_EXIST;
                case 10012:
                    return GROUP_MAX_LIMIT;
                case 10020:
                    return QUICK_UNKNOW;
                case 10021:
                    return QUICK_OVER;
                case 10060:
                    return LOGIN_AUTH_INFO_CHECK_ERROR;
                case 10061:
                    return LOGIN_AUTH_INFO_TIMEOUT;
                case 80000:
                    return NET_ERROR;
                case 80001:
                    return NET_TIMEOUT;
                case 90000:
                    return UNKNOW;
                case 90001:
                    return SYSTEM;
                case 90002:
                    return DB;
                case 90003:
                    return PARAM;
                case 90004:
                    return NEED_LOGIN;
                case 90005:
                    return NO_PERMISSION;
                case 90006:
                    return UNKNOW_SERVLET;
                case 90007:
                    return DATA_EXIST;
                case 90008:
                    return ACCESS_MORE;
                case 90009:
                    return NEED_UPDATE_PWD;
                case 90010:
                    return DATA_NOT_SAME;
                case 90011:
                    return MORE_LOGIN_ERROR_LIMIT;
                case 10030:
                    return MARK_UNKNOW;
                case 10040:
                    return EVALUATE_OVER;
                case 10050:
                    return CHAT_NOT_EXIST;
                case 20001:
                    return EXTERNAL_LOGIN_CONNECT;
                case 90013:
                    return LOGIN_USER_TOO_MORE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ExceptionType> internalGetValueMap() {
            return internalValueMap;
        }

        public final int getNumber() {
            return this.value;
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return (Descriptors.EnumDescriptor) ExceptionProto.getDescriptor().getEnumTypes().get(0);
        }

        public static ExceptionType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() == getDescriptor()) {
                return VALUES[desc.getIndex()];
            }
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(this.index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        static {
            internalValueMap = new Internal.EnumLiteMap<ExceptionType>() {
                public ExceptionType findValueByNumber(int number) {
                    return ExceptionType.valueOf(number);
                }
            };
            VALUES = values();
        }

        private ExceptionType(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

    private ExceptionProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = new String[]{"\n\u000fException.proto\u0012\u0005iatt3\"O\n\fSTCException\u0012\u000b\n\u0003cmd\u0018\u0001 \u0002(\u0005\u0012\"\n\u0004type\u0018\u0002 \u0002(\u000e2\u0014.iatt3.ExceptionType\u0012\u000e\n\u0006params\u0018\u0003 \u0003(\t*\u0098\u0005\n\rExceptionType\u0012\f\n\u0006UNKNOW\u0010\u0090\u00bf\u0005\u0012\f\n\u0006SYSTEM\u0010\u0091\u00bf\u0005\u0012\b\n\u0002DB\u0010\u0092\u00bf\u0005\u0012\u000b\n\u0005PARAM\u0010\u0093\u00bf\u0005\u0012\u0010\n\nNEED_LOGIN\u0010\u0094\u00bf\u0005\u0012\u0013\n\rNO_PERMISSION\u0010\u0095\u00bf\u0005\u0012\u0014\n\u000eUNKNOW_SERVLET\u0010\u0096\u00bf\u0005\u0012\u0010\n\nDATA_EXIST\u0010\u0097\u00bf\u0005\u0012\u0011\n\u000bACCESS_MORE\u0010\u0098\u00bf\u0005\u0012\u0015\n\u000fNEED_UPDATE_PWD\u0010\u0099\u00bf\u0005\u0012\u0013\n\rDATA_NOT_SAME\u0010\u009a\u00bf\u0005\u0012\u001c\n\u0016MORE_LOGIN_ERROR_LIMIT\u0010\u009b\u00bf\u0005\u0012\u0019\n\u0013LOGIN_USER_TOO_MORE\u0010\u009d\u00bf\u0005\u0012\u000f\n\tNET_ERROR\u0010\u0080\u00f1\u0004\u0012\u0011\n\u000bNET_TI", "MEOUT\u0010\u0081\u00f1\u0004\u0012\u000e\n\tPWD_ERROR\u0010\u0091N\u0012\u001c\n\u0016EXTERNAL_LOGIN_CONNECT\u0010\u00a1\u009c\u0001\u0012\u0012\n\rUDID_SIGNINED\u0010\u0092N\u0012\u0012\n\rACT_NOT_EXIST\u0010\u0093N\u0012\u000f\n\nACT_CLOSED\u0010\u0094N\u0012\u0013\n\u000eACT_NEED_GROUP\u0010\u0095N\u0012\u000f\n\nACT_MARKED\u0010\u0096N\u0012\u0011\n\fGROUP_UNKNOW\u0010\u009aN\u0012\u0014\n\u000fGROUP_NOT_EXIST\u0010\u009bN\u0012\u0014\n\u000fGROUP_MAX_LIMIT\u0010\u009cN\u0012\u0011\n\fQUICK_UNKNOW\u0010\u00a4N\u0012\u000f\n\nQUICK_OVER\u0010\u00a5N\u0012\u0010\n\u000bMARK_UNKNOW\u0010\u00aeN\u0012\u0012\n\rEVALUATE_OVER\u0010\u00b8N\u0012\u0013\n\u000eCHAT_NOT_EXIST\u0010\u00c2N\u0012 \n\u001bLOGIN_AUTH_INFO_CHECK_ERROR\u0010\u00ccN\u0012\u001c\n\u0017LOGIN_AUTH_INFO_TIMEOUT\u0010\u00cdNB&\n\u0014cn.dofar.iatt3.protoB\u000eEx", "ceptionProto"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                ExceptionProto.descriptor = root;
                ExceptionProto.internal_static_iatt3_STCException_descriptor = (Descriptors.Descriptor) ExceptionProto.getDescriptor().getMessageTypes().get(0);
                ExceptionProto.internal_static_iatt3_STCException_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ExceptionProto.internal_static_iatt3_STCException_descriptor, new String[]{"Cmd", "Type", "Params"}, STCException.class, STCException.Builder.class);
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }
}
