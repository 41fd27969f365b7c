package com.quabera.time2face.entity;

/**
 * 描述：约会详情页第2个加入者（api/getdatejoinlist.php 返回的 val 中的一条）
 */
public class AppointEntity2 extends AppointEntity1 {
}
