package com.alvatro.business.fragment;

/**
 * Header for the category picker: back closes it and leaves the keyboard alone.
 */
class CategoryHeadListener extends BackHeadListener {
    CategoryHeadListener(BusinessCategoryFragment fragment) {
        super(fragment, false);
    }
}
