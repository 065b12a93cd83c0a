/*
 * Builds the question list from two string arrays paired by index, giving each question exactly
 * one answer, and hands it to FaqAdapter on an ExpandableListView.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.FAQBean;
import com.daltavio.cn.ZhongyuYun.ui.adapter.FaqAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 帮助中心: the common questions (R.array.help_questions); a tap on one opens its answer
 * (R.array.help_answers).
 */
public class HelpActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ((TextView) findViewById(R.id.register_title)).setText("帮助中心");
        findViewById(R.id.register_next).setVisibility(View.GONE);
        findViewById(R.id.register_goBack).setOnClickListener(v -> finish());
        String[] questions = getResources().getStringArray(R.array.help_questions);
        String[] answers = getResources().getStringArray(R.array.help_answers);
        List<FAQBean> faqList = new ArrayList<>();
        // The loop runs over the questions, so the answers array needs at least as many entries;
        // otherwise answers[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < questions.length; i++) {
            FAQBean bean = new FAQBean();
            bean.setQueestion(questions[i]);
            // Child is an inner class of FAQBean, so it is created through a bean instance.
            FAQBean.Child answer = bean.new Child();
            answer.setAnswer(answers[i]);
            // A singletonList holds exactly one answer per question and cannot be changed
            // afterwards.
            bean.setAnswerList(Collections.singletonList(answer));
            faqList.add(bean);
        }
        ExpandableListView listView = findViewById(R.id.help_list);
        listView.setAdapter(new FaqAdapter(this, faqList));
    }
}
