/*
 * Shows the user's saved keywords and lets them add new ones. onCreateView gets a fragment-scoped
 * MyKeywordViewModel and inflates the binding. onViewCreated then attaches a rowType 0
 * KeyRecyclerAcapter, observes viewModel.keywords and only then loads the stored keywords. New
 * keywords reach addKeyword either from the keyboard's done action or from the add button, and
 * each path rejects blank input with an error toast.
 */
package com.zalnetix.NewsMore.ui.my_keyword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.zalnetix.NewsMore.MyLinearLayoutManager
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.databinding.FragmentMyKeywordBinding
import com.zalnetix.NewsMore.ui.media.MediaFragment

import io.github.muddz.styleabletoast.StyleableToast

class MyKeywordFragment : Fragment() {

    /**
     * Not private because MyKeywordFragmentClickListener reads _viewModel and binding directly.
     */
    var _viewModel: MyKeywordViewModel? = null
    var _binding: FragmentMyKeywordBinding? = null

    /**
     * Throws NullPointerException outside the span between onCreateView and onDestroyView.
     */
    val binding: FragmentMyKeywordBinding get() = _binding!!
    private val viewModel: MyKeywordViewModel get() = _viewModel!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _viewModel = ViewModelProvider(this)[MyKeywordViewModel::class]
        _binding = FragmentMyKeywordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed; binding must not be
        // read after this.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val keywordListRecyclerView = binding.keywordList

        // 리사이클러 뷰 최적화
        keywordListRecyclerView.setHasFixedSize(true)

        // 리사이클러 뷰 레이아웃 매니저 설정
        keywordListRecyclerView.layoutManager = MyLinearLayoutManager(requireContext())

        val mainActivity = requireActivity()

        // 리사이클러 뷰 어댑터 연결
        val keywordListAdapter =
            KeyRecyclerAcapter(0).also {
                // Starts with an empty group list so that the lateinit field is set before
                // getItemCount runs.
                it.recyclerViewItems =
                    ArrayList<Key>()
                it.activity = mainActivity
                it.viewModel = viewModel
            }
        keywordListRecyclerView.adapter = keywordListAdapter


        // viewModel observer 설정
        viewModel.keywords.observe(viewLifecycleOwner,
            MediaFragment.ChildObserver(keywordListAdapter, 2))

        // DB 에 저장된 키워드 불러오기
        viewModel.loadKeywords(requireContext())

        // 추가 editText 에 editorActionListener 를 등록하고 editor 의 done 버튼 처리 가능
        binding.keyword.setOnEditorActionListener { textView, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // Trimming makes whitespace-only input count as empty: "  " becomes "" and
                    // only the toast is shown.
                    if (textView.text.trim().toString() != "") {
                        viewModel.addKeyword(requireContext(), textView.text.trim().toString())
                        textView.text = ""
                    } else {
                        StyleableToast.makeText(
                            requireContext(),
                            R.style.ErrorToast,
                            "키워드를 입력하세요."
                        )
                            .show()
                    }
                    // Returning true consumes DONE; every other action returns false so the
                    // keyboard keeps its default handling.
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }

        }

        // 추가 버튼 클릭 시 리스너
        binding.add.setOnClickListener(MyKeywordFragmentClickListener(this, 0))
    }

}
