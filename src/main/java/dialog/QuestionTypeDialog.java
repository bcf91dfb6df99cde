package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapt.BaseDialog2;
import app.binding.WordPkQuestionTypeDialogBinding;
import app.binding.WordPkQuestionTypePadDialogBinding;

import com.saas.phonics.leap.R;

import kotlin.jvm.functions.Function2;

/**
 * The word game's question type: random (0), word meaning (1), picture meaning (4) or listen word
 * (5). Opens on the current type; confirm hands the picked type's text and value to the listener.
 */
public final class QuestionTypeDialog extends BaseDialog2 {
    private static final int[] TYPES = {0, 1, 4, 5};
    private static final int[] TEXTS = {
            R.string.word_pk_question_type_random,
            R.string.word_pk_question_type_word_meaning,
            R.string.word_pk_question_type_picture_meaning,
            R.string.word_pk_question_type_listen_word
    };

    private int typeTextRes;
    private int type;
    private Function2 listener;
    private TextView[] options;
    private View ivClose;
    private View tvConfirm;

    public QuestionTypeDialog() {
    }

    public QuestionTypeDialog(int typeTextRes, int type, Function2 listener) {
        this.typeTextRes = typeTextRes;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isPad()) {
            WordPkQuestionTypePadDialogBinding binding = WordPkQuestionTypePadDialogBinding.inflate(inflater, container, false);
            options = new TextView[]{binding.tvRandomType, binding.tvWordMeaning, binding.tvPictureMeaning, binding.tvListenWord};
            ivClose = binding.ivClose;
            tvConfirm = binding.tvConfirm;
            return binding.getRoot();
        }
        WordPkQuestionTypeDialogBinding binding = WordPkQuestionTypeDialogBinding.inflate(inflater, container, false);
        options = new TextView[]{binding.tvRandomType, binding.tvWordMeaning, binding.tvPictureMeaning, binding.tvListenWord};
        ivClose = binding.ivClose;
        tvConfirm = binding.tvConfirm;
        return binding.getRoot();
    }

    @Override
    protected void onBindListeners() {
        for (int i = 0; i < options.length; i++) {
            final int index = i;
            options[i].setOnClickListener(v -> select(index));
        }
        ivClose.setOnClickListener(v -> dismiss());
        tvConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.invoke(typeTextRes, type);
            }
            dismiss();
        });
    }

    @Override
    protected void initData() {
        int current = 0;
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                current = i;
            }
        }
        select(current);
    }

    private void select(int index) {
        type = TYPES[index];
        typeTextRes = TEXTS[index];
        for (int i = 0; i < options.length; i++) {
            options[i].setSelected(i == index);
        }
    }

    @Override
    protected void onDialogDestroy() {
        listener = null;
    }
}
