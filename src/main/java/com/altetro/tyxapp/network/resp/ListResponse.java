package com.altetro.tyxapp.network.resp;

import com.altetro.tyxapp.vo.ReponseVo;

import java.util.List;

/**
 * Desc 列表接口返回
 */
public class ListResponse<T> extends ReponseVo<List<T>> {
}
