package com.misaza.global.listener;

import com.ralsatec.global.bean.SkuDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts a com.misaza ISkuDetailsListener to the ralsatec listener type by converting each ralsatec
 * bean into a com.misaza bean.
 */
public class ISkuDetailsListenerCompat implements com.ralsatec.global.listener.ISkuDetailsListener {
    private final ISkuDetailsListener listener;

    /**
     * A null listener is allowed; both callbacks then do nothing.
     */
    public ISkuDetailsListenerCompat(ISkuDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailed(String message) {
        if (listener != null) {
            listener.onFailed(message);
        }
    }

    @Override
    public void onSuccess(List<com.ralsatec.global.bean.SkuDetailBean> skuDetailList) {
        if (listener != null) {
            // A fresh list is built because a List of ralsatec beans cannot be passed where a List
            // of com.misaza beans is expected.
            List<com.misaza.global.bean.SkuDetailBean> beanList = new ArrayList<>();
            // A null skuDetailList throws here, but only when a listener is set; an empty list
            // gives an empty result.
            for (com.ralsatec.global.bean.SkuDetailBean bean : skuDetailList) {
                // Only the eight fields copied below reach the caller; any other state on the
                // ralsatec bean is dropped.
                com.misaza.global.bean.SkuDetailBean detailBean = new com.misaza.global.bean.SkuDetailBean();
                detailBean.setGameGoodsId(bean.getGameGoodsId());
                detailBean.setGoogleGoodsId(bean.getGoogleGoodsId());
                detailBean.setType(bean.getType());
                detailBean.setPrice(bean.getPrice());
                detailBean.setAmount(bean.getAmount());
                detailBean.setCurrency(bean.getCurrency());
                detailBean.setTitle(bean.getTitle());
                detailBean.setDescription(bean.getDescription());
                beanList.add(detailBean);
            }
            listener.onSuccess(beanList);
        }
    }

}
