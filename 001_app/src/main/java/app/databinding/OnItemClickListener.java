package app.databinding;

import android.view.View;

/**
 * 列表条目点击事件的回调接口
 */
public interface OnItemClickListener {
    /**
     * 点击，参数为自定义ItemHolder
     *
     * @param itemHolder 自定义参数
     */
    boolean onItemClick(View view, RecyclerAdapter.ItemHolder itemHolder, int position);
}
