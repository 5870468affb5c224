package com.altetro.tyxapp.network.resp;

import com.altetro.tyxapp.vo.BusLineVo;
import com.altetro.tyxapp.vo.ReponseVo;

import java.util.List;

/**
 * Desc 实时线路列表接口返回
 */
public class BusLineResponse extends ReponseVo<List<BusLineVo>> {
}
