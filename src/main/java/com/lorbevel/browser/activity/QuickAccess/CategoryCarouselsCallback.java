/*
 * Receives the category-carousel response as a Retrofit callback and flattens seven category lists
 * into one list in a fixed order: All, Electronics, Men's Fashion, Women's Fashion, Mobiles, Home
 * & Kitchen, Kids & Toys. Each carousel is labelled with its category before it is appended. The
 * stored carousels and campaigns are then replaced through the manager's repository and context.
 * Any exception in this path, such as a null body or a null category, is caught and printed.
 * Network failures are ignored.
 */
package com.lorbevel.browser.activity.QuickAccess;

import com.lorbevel.browser.beans.ScandidBean;
import com.lorbevel.browser.beans.ScandidCategoryBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the manager so that, once the call completes, the callback can reach its repository and
 * context.
 */
final class CategoryCarouselsCallback implements Callback {

    final QuickAccessManager manager;

    CategoryCarouselsCallback(QuickAccessManager quickaccessmanager) {
        manager = quickaccessmanager;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try
        {
            List carousels = new ArrayList<>();
            new StringBuilder("Response ").append(response.code());
            // body() is null for non-2xx responses, so this line then throws a
            // NullPointerException, which the catch below handles before anything is cleared.
            ScandidCategoryBean.CategoryWiseCarouselsBean categories = ((ScandidCategoryBean) response.body()).getCategoryWiseCarousels();
            List categoryList = categories.getAll().getCarouselList();
            for(int j = 0; j < categoryList.size(); j++)
            {
                ScandidBean.CarouselList carousel = (ScandidBean.CarouselList)categoryList.get(j);
                // setType changes the bean in place, so the same objects added to carousels below
                // already carry their category label.
                carousel.setType("All");
            }

            carousels.addAll(categoryList);
            categoryList = categories.getElectronics().getCarouselList();
            for(int j = 0; j < categoryList.size(); j++)
            {
                ScandidBean.CarouselList carousel = (ScandidBean.CarouselList)categoryList.get(j);
                carousel.setType("Electronics");
            }

            carousels.addAll(categoryList);
            categoryList = categories.getMenFashion().getCarouselList();
            for(int j = 0; j < categoryList.size(); j++)
            {
                ScandidBean.CarouselList carousel = (ScandidBean.CarouselList)categoryList.get(j);
                carousel.setType("Men's Fashion");
            }

            carousels.addAll(categoryList);
            categoryList = categories.getWomenFashion().getCarouselList();
            for(int j = 0; j < categoryList.size(); j++)
            {
                ScandidBean.CarouselList carousel = (ScandidBean.CarouselList)categoryList.get(j);
                carousel.setType("Women's Fashion");
            }

            carousels.addAll(categoryList);
            categoryList = categories.getMobiles().getCarouselList();
            for(int j = 0; j < categoryList.size(); j++)
            {
                ScandidBean.CarouselList carousel = (ScandidBean.CarouselList)categoryList.get(j);
                carousel.setType("Mobiles");
            }

            carousels.addAll(categoryList);
            categoryList = categories.getHomeKitchen().getCarouselList();
            for(int j = 0; j < categoryList.size(); j++)
            {
                ScandidBean.CarouselList carousel = (ScandidBean.CarouselList)categoryList.get(j);
                carousel.setType("Home & Kitchen");
            }

            carousels.addAll(categoryList);
            categoryList = categories.getKidsToys().getCarouselList();
            for(int j = 0; j < categoryList.size(); j++)
            {
                ScandidBean.CarouselList carousel = (ScandidBean.CarouselList)categoryList.get(j);
                carousel.setType("Kids & Toys");
            }

            carousels.addAll(categoryList);
            // Replacing only when something arrived keeps the old carousels and campaigns if all
            // seven lists are empty. For example, list sizes 2,0,0,1,0,0,0 give 3 entries, and the
            // stored data is replaced with them.
            if(!carousels.isEmpty())
            {
                // Carousels and campaigns are both cleared before the save, so the new list is
                // stored without any older entries beside it.
                manager.repository.clearCarousels(manager.context);
                manager.repository.clearCampaigns(manager.context);
                manager.repository.saveCarousels(manager.context, carousels);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
    }
}
