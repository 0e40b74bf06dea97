package com.file.function.bean.zx;

import com.file.function.bean.TagVo;

/**
 * A page of episodes in the detail screen: the index of its first episode and its label, as in
 * TagVo.
 */
public class GroupVo extends TagVo {
}
