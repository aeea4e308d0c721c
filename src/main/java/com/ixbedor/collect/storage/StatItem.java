/*
 * One statistics row: id -1 marks an item not yet stored, and items read from the table carry
 * their _id.
 */
package com.ixbedor.collect.storage;

/**
 * 统计数据item
 */
public class StatItem {
    /** 统计数据id */
    public int id = -1;
    /** 协议id */
    public int protocolId;
    /** 数据 */
    public String dataInfo;
    /** 时间 */
    public String dateTime;
    
    public StatItem() {
        
    }
    
    /**
     * Leaves id at -1, so insertItems will store this item.
     */
    public StatItem(int protocolId, String dataInfo,String dateTime) {
        this.protocolId = protocolId;
        this.dataInfo = dataInfo;
        this.dateTime = dateTime;
    }
}
