package com.altetro.tyxapp.network.resp;

import com.altetro.tyxapp.vo.LableVo;
import com.altetro.tyxapp.vo.ReponseVo;

import java.util.List;

/**
 * Desc 标签列表接口返回
 */
public class LabelResponse extends ReponseVo<List<LableVo>> {
}
