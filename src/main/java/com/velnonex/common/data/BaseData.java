package com.velnonex.common.data;

import java.io.Serializable;

/**
 * The server's reply envelope: status 1 is success, any other status carries its message.
 */
public class BaseData<T> implements Serializable {
    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return status == 1;
    }

    /**
     * One page of a list.
     */
    public static class BaseInfoData<L> implements Serializable {
        private int pageNo;
        private int pageSize;
        private int total;
        private L list;
        /** Zero-based index of this page. */
        private int page;
        private int totalPage;

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotal() {
            return total;
        }

        public L getData() {
            return list;
        }

        public int getPage() {
            return page;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }
}
