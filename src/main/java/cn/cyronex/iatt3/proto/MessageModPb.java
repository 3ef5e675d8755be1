package cn.cyronex.iatt3.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageModPb {
    private static Descriptors.Descriptor internal_static_iatt3_NoticeCheckReq_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_iatt3_NoticeCheckReq_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] strArr = {"\n\rMessage.proto\u0012\u0005iatt3\"6\n\u000eNoticeCheckReq\u0012\u0011\n\tnoticeIds\u0018\u0001 \u0003(\u0003\u0012\u0011\n\tcheckType\u0018\u0002 \u0002(\u0005B$\n\u0014cn.dofar.iatt3.protoB\fMessageModPb"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                MessageModPb.descriptor = fileDescriptor;
                MessageModPb.internal_static_iatt3_NoticeCheckReq_descriptor = (Descriptors.Descriptor) MessageModPb.getDescriptor().getMessageTypes().get(0);
                MessageModPb.internal_static_iatt3_NoticeCheckReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MessageModPb.internal_static_iatt3_NoticeCheckReq_descriptor, new String[]{"NoticeIds", "CheckType"}, NoticeCheckReq.class, NoticeCheckReq.Builder.class);
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(strArr, new Descriptors.FileDescriptor[0], assigner);
    }

    private MessageModPb() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
    }

    public interface NoticeCheckReqOrBuilder extends MessageOrBuilder {
        int getCheckType();

        long getNoticeIds(int index);

        int getNoticeIdsCount();

        List<Long> getNoticeIdsList();

        boolean hasCheckType();
    }

    public static final class NoticeCheckReq extends GeneratedMessage implements NoticeCheckReqOrBuilder {
        public static final int CHECKTYPE_FIELD_NUMBER = 2;
        public static final int NOTICEIDS_FIELD_NUMBER = 1;
        private static final NoticeCheckReq defaultInstance = new NoticeCheckReq(true);
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private int checkType_;
        private List<Long> noticeIds_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        static {
            defaultInstance.initFields();
        }

        private NoticeCheckReq(Builder builder) {
            super(builder);
        }

        private NoticeCheckReq(boolean noInit) {
        }

        public static NoticeCheckReq getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageModPb.internal_static_iatt3_NoticeCheckReq_descriptor;
        }

        private void initFields() {
            this.noticeIds_ = Collections.emptyList();
            this.checkType_ = 0;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(NoticeCheckReq noticeCheckReq) {
            return newBuilder().mergeFrom(noticeCheckReq);
        }

        public static NoticeCheckReq parseDelimitedFrom(InputStream inputStream) throws IOException {
            Builder newBuilder = newBuilder();
            if (newBuilder.mergeDelimitedFrom(inputStream)) {
                return newBuilder.buildParsed();
            }
            return null;
        }

        public static NoticeCheckReq parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            Builder newBuilder = newBuilder();
            if (newBuilder.mergeDelimitedFrom(inputStream, extensionRegistryLite)) {
                return newBuilder.buildParsed();
            }
            return null;
        }

        public static NoticeCheckReq parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(byteString).buildParsed();
        }

        public static NoticeCheckReq parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(byteString, extensionRegistryLite).buildParsed();
        }

        public static NoticeCheckReq parseFrom(CodedInputStream codedInputStream) throws IOException {
            return newBuilder().mergeFrom(codedInputStream).buildParsed();
        }

        public static NoticeCheckReq parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return newBuilder().mergeFrom(codedInputStream, extensionRegistryLite).buildParsed();
        }

        public static NoticeCheckReq parseFrom(InputStream inputStream) throws IOException {
            return newBuilder().mergeFrom(inputStream).buildParsed();
        }

        public static NoticeCheckReq parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return newBuilder().mergeFrom(inputStream, extensionRegistryLite).buildParsed();
        }

        public static NoticeCheckReq parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(bArr).buildParsed();
        }

        public static NoticeCheckReq parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(bArr, extensionRegistryLite).buildParsed();
        }

        protected Builder newBuilderForParent(GeneratedMessage.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageModPb.internal_static_iatt3_NoticeCheckReq_fieldAccessorTable;
        }

        @Override
        protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
            return newBuilderForParent(builderParent);
        }

        @Override
        public int getCheckType() {
            return this.checkType_;
        }

        @Override
        public NoticeCheckReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public long getNoticeIds(int i) {
            return this.noticeIds_.get(i).longValue();
        }

        @Override
        public int getNoticeIdsCount() {
            return this.noticeIds_.size();
        }

        @Override
        public List<Long> getNoticeIdsList() {
            return this.noticeIds_;
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            for (int i3 = 0; i3 < this.noticeIds_.size(); i3++) {
                i2 += CodedOutputStream.computeInt64SizeNoTag(this.noticeIds_.get(i3).longValue());
            }
            int size = i2 + 0 + (getNoticeIdsList().size() * 1);
            if ((this.bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeInt32Size(2, this.checkType_);
            }
            int serializedSize = size + getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public boolean hasCheckType() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == -1) {
                if (!hasCheckType()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
                this.memoizedIsInitialized = 1;
                return true;
            } else if (b == 1) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            getSerializedSize();
            for (int i = 0; i < this.noticeIds_.size(); i++) {
                codedOutputStream.writeInt64(1, this.noticeIds_.get(i).longValue());
            }
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeInt32(2, this.checkType_);
            }
            getUnknownFields().writeTo(codedOutputStream);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements NoticeCheckReqOrBuilder {
            private int bitField0_;
            private int checkType_;
            private List<Long> noticeIds_ = Collections.emptyList();

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            private NoticeCheckReq buildParsed() throws InvalidProtocolBufferException {
                NoticeCheckReq buildPartial = buildPartial();
                if (!buildPartial.isInitialized()) {
                    throw newUninitializedMessageException(buildPartial).asInvalidProtocolBufferException();
                }
                return buildPartial;
            }

            private static Builder create() {
                return new Builder();
            }

            private void ensureNoticeIdsIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.noticeIds_ = new ArrayList<>(this.noticeIds_);
                    this.bitField0_ |= 1;
                }
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return MessageModPb.internal_static_iatt3_NoticeCheckReq_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                boolean useFieldBuilders = NoticeCheckReq.alwaysUseFieldBuilders;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return MessageModPb.internal_static_iatt3_NoticeCheckReq_fieldAccessorTable;
            }

            public Builder addAllNoticeIds(Iterable<? extends Long> iterable) {
                ensureNoticeIdsIsMutable();
                GeneratedMessage.Builder.addAll(iterable, this.noticeIds_);
                onChanged();
                return this;
            }

            public Builder addNoticeIds(long j) {
                ensureNoticeIdsIsMutable();
                this.noticeIds_.add(Long.valueOf(j));
                onChanged();
                return this;
            }

            @Override
            public NoticeCheckReq build() {
                NoticeCheckReq buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            @Override
            public NoticeCheckReq buildPartial() {
                NoticeCheckReq noticeCheckReq = new NoticeCheckReq(this);
                int i = this.bitField0_;
                if ((this.bitField0_ & 1) == 1) {
                    this.noticeIds_ = Collections.unmodifiableList(this.noticeIds_);
                    this.bitField0_ &= -2;
                }
                noticeCheckReq.noticeIds_ = this.noticeIds_;
                int i2 = 0;
                if ((i & 2) == 2) {
                    i2 = 1;
                }
                noticeCheckReq.checkType_ = this.checkType_;
                noticeCheckReq.bitField0_ = i2;
                onBuilt();
                return noticeCheckReq;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.noticeIds_ = Collections.emptyList();
                this.bitField0_ &= -2;
                this.checkType_ = 0;
                this.bitField0_ &= -3;
                return this;
            }

            public Builder clearCheckType() {
                this.bitField0_ &= -3;
                this.checkType_ = 0;
                onChanged();
                return this;
            }

            public Builder clearNoticeIds() {
                this.noticeIds_ = Collections.emptyList();
                this.bitField0_ &= -2;
                onChanged();
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public int getCheckType() {
                return this.checkType_;
            }

            @Override
            public NoticeCheckReq getDefaultInstanceForType() {
                return NoticeCheckReq.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return NoticeCheckReq.getDescriptor();
            }

            @Override
            public long getNoticeIds(int i) {
                return this.noticeIds_.get(i).longValue();
            }

            @Override
            public int getNoticeIdsCount() {
                return this.noticeIds_.size();
            }

            @Override
            public List<Long> getNoticeIdsList() {
                return Collections.unmodifiableList(this.noticeIds_);
            }

            @Override
            public boolean hasCheckType() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public final boolean isInitialized() {
                return hasCheckType();
            }

            public Builder mergeFrom(NoticeCheckReq noticeCheckReq) {
                if (noticeCheckReq == NoticeCheckReq.getDefaultInstance()) {
                    return this;
                }
                if (!noticeCheckReq.noticeIds_.isEmpty()) {
                    if (this.noticeIds_.isEmpty()) {
                        this.noticeIds_ = noticeCheckReq.noticeIds_;
                        this.bitField0_ &= -2;
                    } else {
                        ensureNoticeIdsIsMutable();
                        this.noticeIds_.addAll(noticeCheckReq.noticeIds_);
                    }
                    onChanged();
                }
                if (noticeCheckReq.hasCheckType()) {
                    setCheckType(noticeCheckReq.getCheckType());
                }
                mergeUnknownFields(noticeCheckReq.getUnknownFields());
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0) {
                        break;
                    }
                    if (readTag == 8) {
                        ensureNoticeIdsIsMutable();
                        this.noticeIds_.add(Long.valueOf(codedInputStream.readInt64()));
                    } else if (readTag == 10) {
                        // packed encoding of noticeIds
                        int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                        while (codedInputStream.getBytesUntilLimit() > 0) {
                            addNoticeIds(codedInputStream.readInt64());
                        }
                        codedInputStream.popLimit(pushLimit);
                    } else if (readTag == 16) {
                        this.bitField0_ |= 2;
                        this.checkType_ = codedInputStream.readInt32();
                    } else if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                        break;
                    }
                }
                setUnknownFields(newBuilder.build());
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof NoticeCheckReq) {
                    return mergeFrom((NoticeCheckReq) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder setCheckType(int i) {
                this.bitField0_ |= 2;
                this.checkType_ = i;
                onChanged();
                return this;
            }

            public Builder setNoticeIds(int i, long j) {
                ensureNoticeIdsIsMutable();
                this.noticeIds_.set(i, Long.valueOf(j));
                onChanged();
                return this;
            }
        }
    }
}
