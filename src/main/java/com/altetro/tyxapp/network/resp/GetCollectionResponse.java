package com.altetro.tyxapp.network.resp;

import com.altetro.tyxapp.vo.Label2LineVo;
import com.altetro.tyxapp.vo.ReponseVo;

import java.util.List;

/**
 * Desc 收藏列表接口返回
 */
public class GetCollectionResponse extends ReponseVo<List<Label2LineVo>> {
}
