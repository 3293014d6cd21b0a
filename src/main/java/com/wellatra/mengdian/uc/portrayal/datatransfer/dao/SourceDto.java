/*
 * Holds one source row, its id and pay-off flag, as read by id and then passed to the insert into
 * a target table.
 */
package com.wellatra.mengdian.uc.portrayal.datatransfer.dao;

/**
 * 源数据表记录
 *
 */
public class SourceDto {
    private Long id;
    private int isPayOff;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIsPayOff() {
        return isPayOff;
    }

    public void setIsPayOff(int isPayOff) {
        this.isPayOff = isPayOff;
    }
}
